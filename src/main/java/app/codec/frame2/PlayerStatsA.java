/*
 * Layout node storing two sizes and two offsets, each set and read on its own with no cross-field
 * checks; the no-argument constructor passes 31 upward.
 */
package app.codec.frame2;

public final class PlayerStatsA
        extends LayoutBase {

    /**
     * All four fields start at zero and are independent of each other, so setSizeA(10) leaves
     * offsetA at 0 until it is set as well.
     */
    private int sizeA;
    private int sizeB;
    private int offsetA;
    private int offsetB;

    public PlayerStatsA() {
        super(31);
    }

    public PlayerStatsA(BaseNode2 n) {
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
