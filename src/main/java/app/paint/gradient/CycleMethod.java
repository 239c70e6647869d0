package app.paint.gradient;

/**
 * Controls how the gradient fills area outside its start-to-end span.
 */
public enum CycleMethod {
    /**
     * Use the terminal colors to fill the remaining area.
     */
    NO_CYCLE,

    /**
     * Cycle the gradient colors start-to-end, end-to-start.
     * Or said another way, a reflection.
     */
    REFLECT,

    /**
     * Cycle the gradient colors start-to-end, start-to-end.
     * Or said another way, a repeat or non-reflection.
     */
    REPEAT;
}
