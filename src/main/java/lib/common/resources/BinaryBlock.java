/*
 * A FlagBox around the given bytes that reports a fixed resource id.
 */
package lib.common.resources;

public final class BinaryBlock extends FlagBox {
    @Override
    public final int getId() {
        return 1802398575;
    }

    public BinaryBlock(byte[] data) {
        super(data);
    }
}
