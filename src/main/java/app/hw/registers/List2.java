/*
 * Slot record holding an array of Point3 items; the array is stored and returned by reference,
 * without a copy.
 */
package app.hw.registers;

import lib.common.geometry.Point3;

public final class List2 extends BaseSlot {

    public List2(BaseRecord2 context) {
        super(context);
    }

    private Point3[] items;

    public final Point3[] getItems() {
        return items;
    }

    public final void setItems(Point3[] value) {
        this.items = value;
    }
}
