package codec.bytes;

/**
 * Reads and writes single values in a byte array, in little-endian or big-endian order.
 */
public final class ByteCodec {
    /**
     * Little-endian: the lowest byte at the offset.
     */
    public static final Encoder littleEndian = new LeValueCodec();

    /**
     * Big-endian: the highest byte at the offset.
     */
    public static final Encoder bigEndian = new BeValueCodec();
    /**
     * A four-character chunk tag is written high byte first, so its letters stay in order.
     */
    public static final Encoder TAG_A = bigEndian;
    /**
     * Chunk sizes and chunk data are little-endian.
     */
    public static final Encoder TAG_B = littleEndian;

    /**
     * The byte order used where none is named: little-endian.
     */
    public static final Encoder encoder = littleEndian;

    private ByteCodec() {
    }

    public static Encoder defaultEncoder() {
        return encoder;
    }

    public interface Encoder {
        void writeUInt32(long value, byte[] dst, int offset);

        void writeSingle(float value, byte[] dst, int offset);

        void writeInt16(short value, byte[] dst, int offset);

        short readInt16(byte[] src, int offset);

        int readInt32(byte[] src, int offset);

        int readUInt16(byte[] src, int offset);

        void writeUInt16(int value, byte[] dst, int offset);

        double readDouble(byte[] src, int offset);

        void writeInt32(int value, byte[] dst, int offset);

        long readUInt32(byte[] src, int offset);

        void writeDouble(double value, byte[] dst, int offset);

        float readSingle(byte[] src, int offset);
    }
}
