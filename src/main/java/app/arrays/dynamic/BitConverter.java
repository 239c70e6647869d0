package app.arrays.dynamic;

import app.number.parse.IntBits;

/**
 * The bytes of numbers, lowest byte first.
 */
public final class BitConverter {

    /**
     * The converter whose instance methods read and write floating-point values.
     */
    public static final BitConverter INSTANCE = new BitConverter();

    private BitConverter() {
    }

    public float readFloat(byte[] bytes, int offset) {
        return IntBits.readFloat(bytes, offset << 3, true);
    }

    public double readDouble(byte[] bytes, int offset) {
        return IntBits.readDouble(bytes, offset << 3, true);
    }

    public void writeFloat(float value, byte[] bytes, int offset) {
        System.arraycopy(IntBits.fromFloat(value, true), 0, bytes, offset, 4);
    }

    public void writeDouble(double value, byte[] bytes, int offset) {
        System.arraycopy(IntBits.fromDouble(value, true), 0, bytes, offset, 8);
    }

    /**
     * The four bytes of the int, lowest first.
     */
    public static byte[] toInt32(int value) {
        return IntBits.fromInt(value, true);
    }
}
