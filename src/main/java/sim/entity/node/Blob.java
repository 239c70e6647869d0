package sim.entity.node;

/**
 * Indexed holder of a byte array. The array is kept and returned as the same reference.
 */
public class Blob extends Indexed {
    private byte[] data;

    @Override
    protected final void onDispose() {
        this.data = null;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }
}
