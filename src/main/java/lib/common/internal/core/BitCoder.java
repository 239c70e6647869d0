/*
 * Packs bits, most significant first, into a caller's byte array: writeBits fills the current
 * byte, loadByte stores each finished one, and readBit flushes the last; after a 0xFF byte the
 * next one holds only seven bits.
 */
package lib.common.internal.core;

public class BitCoder {
    private long pos;
    private long startPos;
    private long endPos;
    private long bitCount;
    private long bitBuffer;
    private byte[] buffer;

    /**
     * Flushes the partial byte; if that byte was 0xFF, a further 0x00 byte is stored after it.
     * Returns false once the window is full.
     */
    public static boolean readBit(BitCoder bitCoder) {
        bitCoder.bitCount = 0L;
        if (!loadByte(bitCoder)) {
            return false;
        }
        if (bitCoder.bitCount != 7) {
            return true;
        }
        bitCoder.bitCount = 0L;
        return loadByte(bitCoder);
    }

    /**
     * Example: on a fresh byte, value 5 with bitWidth 3 sets bits 7 and 5 and leaves bit 6 clear,
     * giving 0xA0.
     */
    public static void writeBits(BitCoder bitCoder, int value, int bitWidth) {
        for (int i = bitWidth - 1; i < bitWidth && i >= 0; i--) {
            int bit = (value >> i) & 1;
            if (bitCoder.bitCount == 0) {
                loadByte(bitCoder);
            }
            bitCoder.bitCount--;
            bitCoder.bitBuffer |= bit << ((int) bitCoder.bitCount);
            bitCoder.bitBuffer &= 4294967295L;
        }
    }

    public static void init(BitCoder bitCoder, byte[] buffer, long offset, long length) {
        bitCoder.startPos = offset;
        bitCoder.endPos = (length + offset) - 1;
        bitCoder.pos = offset;
        bitCoder.buffer = buffer;
        bitCoder.bitBuffer = 0L;
        bitCoder.bitCount = 8L;
    }

    private static boolean loadByte(BitCoder bitCoder) {
        // The finished byte moves to the high half, which is the byte stored below.
        bitCoder.bitBuffer = (bitCoder.bitBuffer << 8) & 65535;
        // After a 0xFF byte only seven bits are free in the next one.
        bitCoder.bitCount = (bitCoder.bitBuffer != 65280 ? 8 : 7) & 4294967295L;
        // Bytes are stored only while pos is below endPos.
        if (bitCoder.pos >= bitCoder.endPos) {
            return false;
        }
        long currentPos = bitCoder.pos;
        bitCoder.pos = currentPos + 1;
        bitCoder.getBuffer()[(int) currentPos] = (byte) (bitCoder.bitBuffer >>> 8);
        return true;
    }

    public static long position(BitCoder bitCoder) {
        return bitCoder.pos - bitCoder.startPos;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
