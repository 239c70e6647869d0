/*
 * Registers its progression order table with FlagSet on class load; the constructor is private.
 */
package image.jpeg2000.tile;

import flags.FlagSet;

public final class ProgressionOrders extends FlagSet {

    static {
        FlagSet.register(new ProgressionOrderTable(ProgressionOrders.class, Integer.class));
    }

    private ProgressionOrders() {
    }
}
