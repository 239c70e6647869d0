package lib.common.data;

/**
 * Row and column indices start at zero and are not checked. joint stays null until setJoint runs.
 */
public final class Frame extends Element2 {
    private Joint joint;
    private int rowIndex;
    private int colIndex;

    public final int getColIndex() {
        return this.colIndex;
    }

    public final int getRowIndex() {
        return this.rowIndex;
    }

    public final void setJoint(Joint joint) {
        this.joint = joint;
    }

    public final void setRowIndex(int n) {
        this.rowIndex = n;
    }

    public final void setColIndex(int n) {
        this.colIndex = n;
    }

    public final Joint getJoint() {
        return this.joint;
    }
}
