/*
 * GlyphRef record holding low and high integer bounds. Each setter works alone, so nothing keeps
 * low at or below high.
 */
package app.hw.registers;

public final class Range extends GlyphRef {

    public Range(BaseRecord2 context) {
        super(context);
    }

    private int low;

    private int high;

    public final int getLow() {
        return low;
    }

    public final void setLow(int value) {
        this.low = value;
    }

    public final int getHigh() {
        return high;
    }

    public final void setHigh(int value) {
        this.high = value;
    }
}
