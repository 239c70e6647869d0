/*
 * Wraps the given bytes as a FlagBox with its own fixed resource id.
 */
package lib.common.resources;

public final class RawDataBlock extends FlagBox {
    @Override
    public final int getId() {
        return 1668047468;
    }

    public RawDataBlock(byte[] data) {
        super(data);
    }
}
