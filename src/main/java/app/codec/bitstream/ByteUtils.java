/*
 * Static helpers that pack and unpack 16-, 24- and 32-bit values in either byte order, clamp ints
 * into byte or bit-width ranges, and turn BitArray or boolean bit runs into ints. The bit-packing
 * helpers leave bit order to BitArray's copy methods, and tableLookup indexes BitTables.BYTE_TABLE
 * by an unsigned byte value.
 */
package app.codec.bitstream;

import app.collections2.BitArray;
import app.image.frame.BitTables;

public final class ByteUtils {

    public static int readInt24LeAt(byte data[], int offset) {
        // Little-endian: {0x01, 0x02, 0x03} gives 0x030201; masking with 0xFF keeps negative bytes
        // from sign-extending.
        return (data[offset] & 0xFF)
                | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16);
    }

    public static int reverseBytes(int i) {
        // The long masks keep the top byte from sign-extending when shifted right, e.g. 0x11223344
        // becomes 0x44332211 and 0x80000000 becomes 0x00000080.
        return (int) ((i & 0xFF000000L) >> 24 | (i & 0x00FF0000L) >> 8 |
                (i & 0x0000FF00L) << 8 | (i & 0x000000FFL) << 24);
    }

    public static void copyIntBytes(byte destination[], byte source[], int destinationOffset, int sourceOffset) {
        // Copies exactly 4 bytes; destination comes first in these parameters but source comes
        // first in arraycopy.
        System.arraycopy(source, sourceOffset, destination, destinationOffset, 4);
    }

    public static void copyIntFrom(byte ab[], byte ab1[]) {
        copyIntBytes(ab, ab1, 0, 0);
    }

    public static int readIntLeAt(byte data[], int offset) {
        return readShortLeAt(data, offset) | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    static byte[] packBitsToByte(boolean bits[]) {
        BitArray bitList = new BitArray(bits);
        byte abyte0[] = new byte[1];
        bitList.copyToByteArray(abyte0, 0);
        return abyte0;
    }

    public static int readInt24Le(byte data[]) {
        return readInt24LeAt(data, 0);
    }


    public static int composeIntBe(int b0, int b1, int b2, int b3) {
        // Inputs must lie in 0..255, since nothing is masked: -1 passed as b3 would set every bit.
        // E.g. (1, 2, 3, 4) gives 0x01020304.
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }

    public static int readShortLe(byte data[]) {
        return readShortLeAt(data, 0);
    }

    public static int packBitsToInt(boolean bits[]) {
        BitArray bitList = new BitArray(bits);
        int ai[] = new int[1];
        bitList.copyToIntArray(ai, 0);
        return ai[0];
    }

    public static byte clampToByte(int value) {
        // Any bit above the low 8 means out of range: above 255, -value is negative and the shift
        // gives -1 (0xFF); below 0 it gives 0. E.g. 300 becomes 0xFF and -5 becomes 0.
        if ((value & 0xFFFFFF00) != 0)
            return (byte) (-value >> 31);
        else
            return (byte) value;
    }

    public static byte[] toIntLeBytes(int value) {
        byte b[] = new byte[4];
        writeIntLe(b, value);
        return b;
    }


    public static int readShortBe(byte data[]) {
        return readShortBeAt(data, 0);
    }

    public static void writeIntBeAt(byte data[], int value, int offset) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    public static int replicateByte(int unsigned) {
        // Copies a 0..255 value into all four bytes, e.g. 0xAB gives 0xABABABAB; larger values
        // carry into neighbouring bytes.
        return unsigned * 0x01010101;
    }

    public static byte[] toIntBeBytes(int value) {
        byte b[] = new byte[4];
        writeIntBe(b, value);
        return b;
    }

    public static void writeIntBe(byte data[], int value) {
        writeIntBeAt(data, value, 0);
    }

    public static int readInt24Be(byte data[]) {
        return readInt24BeAt(data, 0);
    }

    public static int bitsToInt(BitArray bits, int offset, int length) {
        return readBitRange(bits, offset, length, false);
    }

    public static int readInt24BeAt(byte data[], int offset) {
        return (data[offset] & 0xFF) << 16 | (data[offset + 1] & 0xFF) << 8 | data[offset + 2] & 0xFF;
    }

    public static int readBitRange(BitArray bits, int start, int length, boolean z) {
        int end = start + length;
        // A range that runs past the end of bits yields 0 instead of failing.
        if (end > bits.size()) {
            return 0;
        } else {

            boolean bits1[] = new boolean[length];
            for (int i = start; i < end; i++) {
                bits1[i - start] = bits.get(i);
            }

            return packBitsToInt(bits1);
        }
    }

    public static int tableLookup(boolean z, byte value) {
        if (!z) {
            // The byte is read as unsigned; the other case indexes 255 minus it, e.g. 0x40 gives
            // index 64 or 191.
            return BitTables.BYTE_TABLE[value & 0xFF];
        } else {
            return BitTables.BYTE_TABLE[0xFF - (value & 0xFF)];
        }
    }

    /**
     * The cost of coding the bit with the given probability, as tableLookup gives it.
     */
    public static int bitCost(boolean bit, byte probability) {
        return tableLookup(bit, probability);
    }

    public static byte bitAt(int value, int bit) {
        // 1 when the given bit of value is set, e.g. bitAt(5, 2) is 1 since 5 is binary 101.
        return (byte) ((value & 1 << bit) == 0 ? 0 : 1);
    }


    public static int readShortLeAt(byte data[], int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    public static int readIntLe(byte data[]) {
        return readIntLeAt(data, 0);
    }

    public static void writeIntLeAt(byte data[], int value, int offset) {
        data[offset + 3] = (byte) (value >> 24);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 1] = (byte) (value >> 8);
        data[offset] = (byte) value;
    }

    public static int readShortBeAt(byte data[], int offset) {
        return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF) & 0xFF;
    }

    public static int readIntBeAt(byte data[], int offset) {
        return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
    }

    public static void writeIntLe(byte buffer[], int value) {
        writeIntLeAt(buffer, value, 0);
    }

    public static long lowBitsUnsigned(int n, int bits) {
        // Clamps n into 0..(2^bits - 1), the shift choosing all-ones or zero by sign: with bits 4,
        // 7 stays 7, 20 becomes 15 and -3 becomes 0; the result is widened as unsigned.
        int i = (1 << bits) - 1;
        int j = (n & ~i) == 0 ? n : -n >> 31 & i;
        return (long) j & 0xffffffffL;
    }

    public static int readIntBe(byte data[]) {
        return readIntBeAt(data, 0);
    }
}
