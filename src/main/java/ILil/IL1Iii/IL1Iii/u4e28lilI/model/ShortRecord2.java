package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Four short edges stored independently; nothing enforces left <= right or top <= bottom.
 */
public class ShortRecord2 extends BaseValue {
    private short left;
    private short top;
    private short right;
    private short bottom;

    public final void setBottom(final short value) { this.bottom = value; }
    public final void setLeft(final short value) { this.left = value; }

    public final short getRight() {
        return right;
    }

    public final short getTop() {
        return top;
    }

    public final short getBottom() {
        return this.bottom;
    }

    public final void setTop(final short value) {
        this.top = value;
    }

    public final short getLeft() {
        return this.left;
    }

    public final void setRight(final short value) {
        this.right = value;
    }
}
