/*
 * Layout node holding one rank, built either with the constant 22 or from an existing BaseNode2.
 */
package app.codec.frame2;

public final class RankA extends LayoutBase {

    private int rank;

    public RankA() {
        super(22);
    }

    public RankA(BaseNode2 n) {
        super(n);
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(final int v) {
        rank = v;
    }

    /**
     * Forwards to setRank, so setValue(3) makes getRank return 3.
     */
    public final void setValue(int value) {
        setRank(value);
    }
}
