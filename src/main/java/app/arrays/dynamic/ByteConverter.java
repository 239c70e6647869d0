package app.arrays.dynamic;

import app.number.parse.IntBits;

public class ByteConverter
{
	
    /**
     * Convert a byte array to a string starting at a given index.
     * @param bytes   Byte input array.
     * @param start   Start index.
     * @return String representation of the bytes.
     */
    public static String bytesToStringFrom(byte[] bytes, int start) {
        // start equal to the length gives an empty copy. A start past the length makes the size
        // negative and throws.
        byte[] x = new byte[bytes.length - start];
        System.arraycopy(bytes, start, x, 0, x.length);
        return IntBits.bytesToString(x,
                IntBits.Notation.DEFAULT, IntBits.Separator.HYPHEN,
                false, IntBits.Grouping.DEFAULT);
    }

    /**
     * Read a float from a byte array starting at a given byte index.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read float.
     */
    public static float readFloat(byte[] data, int pos) {
        // pos is shifted left by 3 (multiplied by 8) before it reaches IntBits, e.g. pos 2 passes
        // 16. The shift overflows int once pos reaches 268435456. All readers below use the same
        // shift.
        return IntBits.readFloat(data, pos << 3, true);
    }

    /**
     * Read a double from a byte array starting at a given byte index.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read double.
     */
    public static double readDouble(byte[] data, int pos) {
        return  IntBits.readDouble(data, pos << 3, true);
    }

    /**
     * Read a short from a byte array starting at a given byte index.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read unsigned short.
     */
    public static int readUnsignedShort(byte[] data, int pos) {
        // The mask drops sign extension, so a stored -1 reads as 65535.
        return 0xFFFF & IntBits.readInt16(data, pos << 3, true);
    }

    /**
     * Read a short from a byte array starting at a given byte index.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read signed short as an int.
     */
    public static int readShort(byte[] data, int pos) {
        return IntBits.readInt16(data, pos << 3, true);
    }

    /**
     * The signed short at a byte index, lowest byte first.
     */
    public static short toShort(byte[] data, int pos) {
        return (short) readShort(data, pos);
    }

    /**
     * Read an int from a byte array starting at a given byte index.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read int.
     */
    public static int readInt(byte[] data, int pos) {
        return IntBits.readInt32(data, pos << 3, true);
    }

    /**
     * Read an unsigned int from a byte array starting at a given byte index.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read unsigned int.
     */
    public static long readUnsignedInt(byte[] data, int pos) {
        // The long mask keeps only the low 32 bits after sign extension, so -1 reads as
        // 4294967295.
        return 0xFFFFFFFFL & IntBits.readInt32(data, pos << 3, true);
    }

    /**
     * Read a long from a byte array starting at a given byte index.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read long.
     */
    public static long readLong(byte[] data, int pos) {
        return IntBits.readInt64(data, pos << 3, true);
    }

    /**
     * Read a long from a byte array starting at a given byte index; same as readLong.
     * @param data     Byte array.
     * @param pos      Byte index.
     * @return Read long.
     */
    public static long readInt64(byte[] data, int pos) {
        return IntBits.readInt64(data, pos << 3, true);
    }

    /**
     * Convert a float to a byte array.
     * @param val  The float value.
     * @return Byte array.
     */
    public static byte[] floatToBytes(float val) {
        return IntBits.fromFloat(val, true);
    }

    /**
     * Convert a double to a byte array.
     * @param val  The double value.
     * @return Byte array.
     */
    public static byte[] doubleToBytes(double val) {
        return IntBits.fromDouble(val, true);
    }

    /**
     * Convert a short to a byte array.
     * @param val  The short value.
     * @return Byte array.
     */
    public static byte[] shortToBytes(short val) {
        return IntBits.fromShort(val, true);
    }

    /**
     * Convert an int to a short byte array.
     * @param val  The int value.
     * @return Short byte array.
     */
    public static byte[] intToShortBytes(int val) {
        // The cast keeps only the low 16 bits, e.g. 70000 is written as 4464.
        return IntBits.fromShort((short) val, true);
    }

    /**
     * Convert an int to a byte array.
     * @param val  The int value.
     * @return Byte array.
     */
    public static byte[] intToBytes(int val) {
        return IntBits.fromInt(val, true);
    }

    /**
     * Convert a long to a int byte array.
     * @param val  The long value.
     * @return Int byte array.
     */
    public static byte[] longToIntBytes(long val) {
        // The cast keeps only the low 32 bits, e.g. 4294967301 (2^32 + 5) is written as 5.
        return IntBits.fromInt((int) val, true);
    }

    /**
     * Convert a long to a byte array.
     * @param val  The long value.
     * @return Byte array.
     */
    public static byte[] longToBytes(long val) {
        return IntBits.fromLong(val, true);
    }

    /**
     * Convert a long to a byte array; same as longToBytes.
     * @param val  The long value.
     * @return Byte array.
     */
    public static byte[] int64ToBytes(long val) {
        return IntBits.fromLong(val, true);
    }

    /**
     * Convert a byte array to a string.
     * @param bytes   The byte array.
     * @return String representation.
     */
    public static String bytesToString(byte[] bytes) {
        return bytesToStringFrom(bytes, 0);
    }

    /**
     * Convert a range of a byte array to a string.
     * @param bytes    The byte array to encode.
     * @param inx      The start 0 index.
     * @param count    The total count to read.
     * @return Encoded string.
     */
    public static String encodeBytes(byte[] bytes, int inx, int count) {
        // inx + count must not exceed bytes.length, or arraycopy throws. A count of 0 gives an
        // empty string input.
        byte[] x = new byte[count];
        System.arraycopy(bytes, inx, x, 0, x.length);
        return IntBits.bytesToString(x,
                IntBits.Notation.DEFAULT, IntBits.Separator.HYPHEN,
                false, IntBits.Grouping.DEFAULT);
    }


    public static int readIntAlias(byte[] data, int pos) {
        return readInt(data, pos);
    }

    public static int toInt32(byte[] data, int pos) {
        return readInt(data, pos);
    }

    public static long readLongAlias(byte[] data, int pos) {
        return readLong(data, pos);
    }

    public static int shortBytesToInt(byte[] data, int pos) {
        return readShort(data, pos);
    }

    /**
     * The eight bytes of val, most significant first.
     */
    public static byte[] toBigEndianBytes(long val) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (val >>> (56 - 8 * i));
        }
        return bytes;
    }
}
