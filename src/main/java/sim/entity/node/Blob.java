package sim.entity.node;

/**
 * Indexed holder of a byte array. The array is kept and returned as the same reference.
 */
public class Blob extends Indexed {
    private byte[] data;
    private int length;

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

    /**
     * The length the record declares, kept apart from the bytes actually read.
     */
    public final void setLength(int length) {
        this.length = length;
    }
}
