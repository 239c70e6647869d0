package app.array;

/**
 * Single-method interface; a lambda or method reference can supply the value.
 */
@FunctionalInterface
public interface Producer {

    /**
     * Produce the value.
     */
    Object produce();
}
