package codec.bytes;

/**
 * Copies arrays of primitive values to and from bytes. Every count is in bytes; the single
 * instance works little-endian.
 */
public abstract class ArrayCodec {
    public static final ArrayCodec INSTANCE = new ArgumentException2();

    public abstract void readUInt16s(byte[] src, int srcOffset, int[] dst, int dstOffset, int byteCount);

    public abstract void readDoubles(byte[] src, int srcOffset, double[] dst, int dstOffset, int byteCount);

    public abstract void readSingles(byte[] src, int srcOffset, float[] dst, int dstOffset, int byteCount);

    public abstract void writeUInt32s(long[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

    public abstract void readInt16s(byte[] src, int srcOffset, short[] dst, int dstOffset, int byteCount);

    public abstract void readUInt32s(byte[] src, int srcOffset, long[] dst, int dstOffset, int byteCount);

    public abstract void writeDoubles(double[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

    public abstract void writeInt16s(short[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

    public abstract void writeUInt16s(int[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

    public abstract void readInt32s(byte[] src, int srcOffset, int[] dst, int dstOffset, int byteCount);

    public abstract void writeInt32s(int[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

    public abstract void writeChars(char[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

    public abstract void writeSingles(float[] src, int srcOffset, byte[] dst, int dstOffset, int byteCount);

    /**
     * Copies bytes into ints four at a time, as readInt32s does.
     */
    public final void copy(byte[] src, int srcOffset, int[] dst, int dstOffset, int byteCount) {
        readInt32s(src, srcOffset, dst, dstOffset, byteCount);
    }

    public final float[] decodeFloats(byte[] data) {
        float[] result = new float[data.length >> 2];
        readSingles(data, 0, result, 0, result.length << 2);
        return result;
    }

    public final double[] decodeDoubles(byte[] data) {
        double[] result = new double[data.length >> 3];
        readDoubles(data, 0, result, 0, result.length << 3);
        return result;
    }

    /**
     * Four bytes give one unsigned 32-bit value.
     */
    public final long[] decodeLongs(byte[] data) {
        long[] result = new long[data.length >> 2];
        readUInt32s(data, 0, result, 0, result.length << 2);
        return result;
    }

    /**
     * Two bytes give one unsigned 16-bit value.
     */
    public final int[] decodeShortsAsInts(byte[] data) {
        int[] result = new int[data.length >> 1];
        readUInt16s(data, 0, result, 0, result.length << 1);
        return result;
    }

    public final short[] decodeShorts(byte[] data) {
        short[] result = new short[data.length >> 1];
        readInt16s(data, 0, result, 0, result.length << 1);
        return result;
    }

    public final int[] decodeInts(byte[] data) {
        int[] result = new int[data.length >> 2];
        readInt32s(data, 0, result, 0, result.length << 2);
        return result;
    }

    public final void encodeDoubles(double[] values, byte[] out) {
        writeDoubles(values, 0, out, 0, values.length << 3);
    }

    public final void encodeFloats(float[] values, byte[] out) {
        writeSingles(values, 0, out, 0, values.length << 2);
    }

    public final void encodeInts(int[] values, byte[] out) {
        writeInt32s(values, 0, out, 0, values.length << 2);
    }

    /**
     * Each value goes out as an unsigned 16-bit value.
     */
    public final void encodeInts32(int[] values, byte[] out) {
        writeUInt16s(values, 0, out, 0, values.length << 1);
    }

    public final void encodeShorts(short[] values, byte[] out) {
        writeInt16s(values, 0, out, 0, values.length << 1);
    }

    /**
     * Each value goes out as an unsigned 32-bit value; higher bits are dropped.
     */
    public final void encodeLongs(long[] values, byte[] out) {
        writeUInt32s(values, 0, out, 0, values.length << 2);
    }
}
