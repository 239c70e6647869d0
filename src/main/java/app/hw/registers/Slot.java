/*
 * Node record holding one Bounds target, stored and returned by reference without a copy.
 */
package app.hw.registers;

import lib.common.geometry.Bounds;

public final class Slot extends BaseNode {

    public Slot(BaseRecord2 context) {
        super(context);
    }

    private Bounds target;

    public final Bounds getTarget() {
        return target;
    }

    public final void setTarget(Bounds target) {
        this.target = target;
    }
}
