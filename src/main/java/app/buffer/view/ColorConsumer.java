package app.buffer.view;

import app.graphics.Rect;

public interface ColorConsumer {
    /**
     * Receives an area and the pixel array handed over for it.
     */
    void visit(Rect area, int[] pixels);
}
