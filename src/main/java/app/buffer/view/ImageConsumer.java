package app.buffer.view;

public interface ImageConsumer {
    /**
     * Takes one IntRectangle per call and returns nothing to the caller.
     */
    void accept(IntRectangle line);
}
