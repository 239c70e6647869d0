/*
 * Layout node with the same four-field layout as PlayerStatsA, but its no-argument constructor
 * passes 32 upward; none of its setters checks or adjusts another field.
 */
package app.codec.frame2;

public final class PlayerStatsB
        extends LayoutBase {

    /**
     * All four fields start at zero; setSizeB(12) changes only sizeB, and getOffsetB stays 0 until
     * setOffsetB is called.
     */
    private int sizeA;
    private int sizeB;
    private int offsetA;
    private int offsetB;

    public PlayerStatsB() {
        super(32);
    }

    public PlayerStatsB(BaseNode2 n) {
        super(n);
    }

    public final void setOffsetA(final int v) {
        offsetA = v;
    }

    public final int getSizeA() {
        return sizeA;
    }

    public final int getSizeB() {
        return sizeB;
    }

    public final void setSizeB(final int v) {
        sizeB = v;
    }

    public final int getOffsetB() {
        return offsetB;
    }

    public final void setOffsetB(int offsetB) {
        this.offsetB = offsetB;
    }

    public final int getOffsetA() {
        return offsetA;
    }

    public final void setSizeA(final int v) {
        sizeA = v;
    }

}
