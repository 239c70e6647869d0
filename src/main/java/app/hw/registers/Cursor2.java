/*
 * Holds an index and two rectangles, and exposes a mode read from the high flag bits through
 * getHighFlags. Both rectangles are kept private: every read and write goes through copy(), so
 * callers never hold the stored instances.
 */
package app.hw.registers;

import lib.common.geometry.FloatRectangle;

public final class Cursor2 extends PdfOutputStream {

    public Cursor2(BaseRecord2 context) {
        super(context);
    }

    private int index;

    private FloatRectangle first = new FloatRectangle();

    private FloatRectangle second = new FloatRectangle();

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final FloatRectangle getFirst() {
        // A caller that changes the returned rectangle does not change the stored one, and the
        // setter copies on the way in as well.
        return this.first.copy();
    }

    public final void setFirst(FloatRectangle value) {
        this.first = value.copy();
    }

    public final FloatRectangle getSecond() {
        return this.second.copy();
    }

    public final void setSecond(FloatRectangle value) {
        this.second = value.copy();
    }

    // The page unit, held in the high byte of the flags.
    public final int getMode() {
        return getHighFlags();
    }
}
