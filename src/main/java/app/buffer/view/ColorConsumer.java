package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

public interface ColorConsumer {
    /**
     * Receives an area and the pixel array handed over for it.
     */
    void visit(IntRectangle area, int[] pixels);
}
