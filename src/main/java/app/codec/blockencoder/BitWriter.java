/*
 * Packs variable-length bit codes, most significant bit first, into bytes for a ByteWriter,
 * writing a zero byte after every 0xFF and keeping fewer than 8 pending bits between calls.
 */
package app.codec.blockencoder;

import app.exceptions.ManagedException;

public class BitWriter {
    private ByteWriter sink = null;
    private int bitCount;
    private int bitBuffer;

    public BitWriter(ByteWriter sink) {
        this.sink = sink;
        this.bitCount = 0;
        this.bitBuffer = 0;
    }

    public void writeBits(int bitMap, int bitCount) {
        if (bitCount == 0) {
            throw new ManagedException("Attempt to write 0 bits");
        }

        int v = bitMap;
        int tempBitCount = this.bitCount + bitCount;
        // Pending bits sit left-aligned below bit 24, so 3 bits 101 followed by 5 bits 11111 emit
        // 0xBF; only the low bitCount bits of bitMap are used, and the pending count plus bitCount
        // must not exceed 24.
        int tempBuffer = (v & ((1 << bitCount) - 1)) << (24 - tempBitCount) | this.bitBuffer;

        // Emit all full bytes with byte stuffing
        while (tempBitCount >= 8) {
            int byteVal = (tempBuffer >> 16) & 0xFF;
            writeByte((byte) byteVal);

            if (byteVal == 0xFF)
                writeByte((byte) 0x00); // stuff 0xFF

            tempBuffer <<= 8;
            tempBitCount -= 8;
        }

        // Save leftover bits
        this.bitBuffer = tempBuffer;
        this.bitCount = tempBitCount;
    }

    public ByteWriter getSink() {
        return sink;
    }

    public void writeByte(byte b) {
        sink.writeByte(b);
    }

    public void flush() {
        // One bits complete a pending partial byte before the state is cleared.
        this.writeBits(0x7F, 7); // pad 7 bits
        this.bitBuffer = 0;
        this.bitCount = 0;
    }
}
