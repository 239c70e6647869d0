package app.psd.core.imaging.internal.support.codec;

/** Writes values into byte arrays in big-endian order, as PSD data is stored. */
public final class ByteWriter {

    /** The shared writer. */
    public static final ByteWriter instance = new ByteWriter();

    private ByteWriter() {
    }

    /** Writes the two bytes of value at offset, high byte first. */
    public void writeShort(short value, byte[] buffer, int offset) {
        buffer[offset] = (byte) (value >> 8);
        buffer[offset + 1] = (byte) value;
    }

    /** Writes the four bytes of the value's IEEE 754 bits at offset, high byte first. */
    public void writeFloat(float value, byte[] buffer, int offset) {
        int bits = Float.floatToIntBits(value);
        buffer[offset] = (byte) (bits >> 24);
        buffer[offset + 1] = (byte) (bits >> 16);
        buffer[offset + 2] = (byte) (bits >> 8);
        buffer[offset + 3] = (byte) bits;
    }
}
