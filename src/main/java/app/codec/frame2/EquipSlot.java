/*
 * Layout node that stores one HeaderState reference, which is null until setEquipped is called; it
 * has no no-argument constructor.
 */
package app.codec.frame2;

import codec.state.HeaderState;

public final class EquipSlot
        extends LayoutBase {

    private HeaderState equipped;

    public EquipSlot(BaseNode2 n) {
        super(n);
    }

    public final void setEquipped(HeaderState v) {
        equipped = v;
    }

    public final HeaderState getEquipped() {
        return equipped;
    }

}
