/*
 * Slot record holding a Point3 row array and a size4 integer. The two are set separately, so
 * nothing ties size4 to the array length, and the array is shared with callers rather than copied.
 */
package app.hw.registers;

import lib.common.geometry.Point3;

public final class Table extends BaseSlot {

    public Table(BaseRecord2 context) {
        super(context);
    }

    private Point3[] rows;

    private int size4;

    public final Point3[] getRows() {
        return rows;
    }

    public final void setRows(Point3[] value) {
        this.rows = value;
    }

    public final int getSize4() {
        return size4;
    }

    public final void setSize4(int value) {
        this.size4 = value;
    }
}
