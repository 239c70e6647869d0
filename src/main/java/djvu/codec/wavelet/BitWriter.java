/*
 * Packs variable-length bit codes, most significant bit first, into a byte buffer and hands whole
 * bytes to a PixelSink. writeBits takes the length and bits from a ContextInfo and fills the
 * current byte downward from its highest free bit. It flushes when the buffer nears its end,
 * alignToByte2 pads to a byte boundary, and flush pushes buffered bytes before finishing the sink.
 */
package djvu.codec.wavelet;

import app.buffer.view.BitReverseTable;
import lib.common.geometry.PixelSink;
import lib.common.internal.memory.AllocatorFactory;

import java.util.Arrays;

public class BitWriter extends BitBuffer {
    private final PixelSink sink;
    private final byte[] buffer;
    private final int capacity;
    /**
     * Free bits left in the byte at bytePos; 8 means that byte is still empty.
     */
    private int shift = 8;
    // Whole bytes already handed to the sink.
    private long flushedBytes;

    public BitWriter(PixelSink sink, int maxCount) {
        this.sink = sink;
        this.buffer = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, maxCount);
        this.capacity = buffer.length;
    }

    private void flushBuffer() {
        // Only the whole bytes before bytePos are written; a partly filled byte moves to index 0
        // so later bits keep landing in it, and the rest is zeroed because writeBits ORs bits into
        // bytes.
        if (bytePos > 0) {
            sink.write(buffer, bytePos);
            flushedBytes += bytePos;
            if (shift == 8) {
                Arrays.fill(buffer, (byte) 0);
            } else {
                buffer[0] = buffer[bytePos];
                Arrays.fill(buffer, 1, buffer.length, (byte) 0);
            }
            bytePos = 0;
        }
    }

    /**
     * The number of bits written so far, counting those already flushed to the sink.
     */
    public int getBitPosition() {
        // Example: 10 flushed bytes, bytePos 2 and shift 5 give (10 + 2) * 8 + 3 = 99 bits.
        return (int) ((flushedBytes + bytePos) * 8 + (8 - shift));
    }

    public void flush() {
        // A partly filled byte is not sent unless alignToByte2 has stepped past it first.
        flushBuffer();
        sink.finish();
    }

    public void writeBits(final ContextInfo left) {
        int count = left.getLevel();
        int rightShift = left.getState();

        // Example: shift 2, count 5, bits 10110: the loop puts the top two bits 10 in the current
        // byte and moves on with count 3, then the last three bits go into the next byte shifted
        // left by 8 - 3 = 5, leaving shift 5.
        while (count > shift) {
            final int advance = rightShift >> (count - shift);
            buffer[bytePos] = (byte) (buffer[bytePos] & 255 | advance);
            count = count - shift;
            shift = 8;
            bytePos++;
        }

        final int value = buffer[bytePos] & 255;
        // The low count bits, masked through BitReverseTable.REVERSED, are placed just below the
        // bits already used in this byte.
        buffer[bytePos] = (byte) (value | (byte) ((rightShift & BitReverseTable.REVERSED[count]) << (shift - count)) & 255);
        shift = shift - count;

        if (shift == 0) {
            bytePos++;
            shift = 8;
        }
        // Flushes once fewer than three bytes remain past bytePos, keeping room for the next
        // codes.
        if (bytePos + 3 > capacity) {
            flushBuffer();
        }
    }

    public void alignToByte2() {
        if (shift != 8) {
            bytePos++;
            shift = 8;
        }
    }
}
