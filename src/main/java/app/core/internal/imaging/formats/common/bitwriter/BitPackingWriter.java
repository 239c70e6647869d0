/*
 * Packs variable-width codes from the LzCompressor base into bytes, low bit first, and writes them
 * to a PixelSink as length-prefixed blocks of up to 255 data bytes. emit merges each code into a
 * bit accumulator shared across calls and moves each finished byte into the block buffer, writing
 * the buffer whenever it fills. emitNode finishes a run by draining what remains, writing a zero
 * terminator and then calling the sink's writeRow.
 */
package app.core.internal.imaging.formats.common.bitwriter;

import app.exceptions.ArgumentNullException;
import lib.common.internal.bitwriter.LzCompressor;
import lib.common.geometry.PixelSink;
import lib.common.geometry.ShapePath;

public class BitPackingWriter extends LzCompressor {
    /**
     * Pending bits sit in the low bitCount bits; each new code is ORed in above them.
     */
    private int bitBuffer;
    private int bitCount;
    private int headerSize = 1;
    private final PixelSink output;
    private final byte[] buffer;
    private int bufferPos;
    private final int bufferLimit;

    public BitPackingWriter(PixelSink sink, int minCodeSize) {
        this(sink, minCodeSize, 1, 0, 0, null, -1);
    }

    protected BitPackingWriter(PixelSink sink, int minCodeSize, int headerSize, int initialBits, int flags,
            ShapePath path, int limit) {
        super(minCodeSize, initialBits, flags, path, limit);
        if (sink == null) {
            throw new ArgumentNullException("bufferProcessor");
        }
        this.output = sink;
        this.headerSize = headerSize;
        // Data space is fixed at 255 bytes after the header because writeBlock stores the block
        // length in one byte.
        this.buffer = new byte[headerSize + 255];
        this.bufferPos = headerSize;
        this.bufferLimit = this.buffer.length;
    }

    private void flushPending() {
        byte[] bytes;
        if (this.headerSize > 0) {
            // With a header, the lone byte goes out as its own block: a length of 1, then the
            // byte.
            bytes = new byte[]{1, (byte) this.bitBuffer};
        } else {
            bytes = new byte[]{(byte) this.bitBuffer};
        }
        this.output.write(bytes, bytes.length);
    }

    protected void emitZeroByte() {
        this.output.write(new byte[1], 1);
    }

    // Writes out the buffered block and any leftover bits, then the block terminator
    @Override
    public void emitNode(int i) {
        super.emitNode(i);
        // The end code is emitted before the leftover bits are written, so it comes ahead
        // of them in the output.
        emit(getEndCode());
        int pos = this.bufferPos;
        int header = this.headerSize;
        if (pos != header) {
            if (this.bitCount == 0) {
                writeBlock(pos - header);
            } else if (pos < this.bufferLimit) {
                byte[] bytes = this.buffer;
                int newPos = this.bufferPos = pos + 1;
                bytes[pos] = (byte) this.bitBuffer;
                writeBlock(newPos - header);
            } else {
                writeBlock(pos - header);
                flushPending();
            }
        } else if (this.bitCount != 0) {
            flushPending();
        }
        emitZeroByte();
        this.output.writeRow(i);
    }

    // Appends the code's bits and moves whole bytes into the block buffer, flushing it when full
    @Override
    protected final void emit(int i) {
        // Example: with 3 bits pending and a 9-bit code, bitCount becomes 12; one byte moves to
        // the buffer and 4 bits stay for the next call.
        int masked = i & getCodeMask();
        int savedBits = this.bitBuffer;
        int shift = this.bitCount;
        this.bitBuffer = (masked << shift) | savedBits;
        this.bitCount = shift + getCodeBits();
        while (true) {
            int count = this.bitCount;
            if (count < 8) {
                return;
            }
            int pos = this.bufferPos;
            if (pos < this.bufferLimit) {
                byte[] bytes = this.buffer;
                this.bufferPos = pos + 1;
                int value = this.bitBuffer;
                bytes[pos] = (byte) value;
                this.bitBuffer = value >> 8;
                count -= 8;
                this.bitCount = count;
            } else {
                // The buffer is full, so the block is written and the position reset, then the
                // loop runs again to store the byte that did not fit.
                writeBlock(pos - this.headerSize);
                this.bufferPos = this.headerSize;
            }
        }
    }

    // Stores the block length in the first byte and writes the length byte plus the data
    protected void writeBlock(int size) {
        byte[] bytes = this.buffer;
        bytes[0] = (byte) size;
        this.output.write(bytes, size + 1);
    }
}
