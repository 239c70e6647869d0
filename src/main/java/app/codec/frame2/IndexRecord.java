/*
 * Layout node created under a parent that stores a single integer index, zero until setIndex is
 * called.
 */
package app.codec.frame2;

public final class IndexRecord extends LayoutBase {

    private int index;

    public IndexRecord(BaseNode2 parent) {
        super(parent);
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }
}
