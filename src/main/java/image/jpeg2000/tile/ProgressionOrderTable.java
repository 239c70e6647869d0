/*
 * Table mapping progression order names to longs: Unknown is -1, and the five others take 0
 * through 4.
 */
package image.jpeg2000.tile;

import flags.FlagSet;

final class ProgressionOrderTable extends FlagSet.LongFlag {

    ProgressionOrderTable(Class clazz, Class vale) {
        super(clazz, vale);

        putValue("Unknown", -1L);
        putValue("Lrcp", 0L);
        putValue("Rlcp", 1L);
        putValue("Rpcl", 2L);
        putValue("Pcrl", 3L);
        putValue("Cprl", 4L);
    }
}
