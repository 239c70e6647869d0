/*
 * Compresses each written block with LZW and writes the packed codes to the wrapped stream. write
 * can first pass the bytes through a PNG predictor, then encodes them with codes that start at 9
 * bits, grow to 12 bits, and are reset with clear code 256 when the table fills; it ends with the
 * last prefix code and end code 257. The dictionary lives in three parallel arrays indexed by an
 * open-addressing hash, and writeCode packs codes into bitBuffer most significant bit first. Each
 * write call resets the bit buffer and the table, so each block is encoded on its own.
 */
package app.pdf.acroform;

import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

final class GlyphRef extends ReadOnlyStream {
    /**
     * Parallel hash table: codes holds the code assigned to a slot (-1 marks it empty), prefixes
     * the code of the string it extends, suffixes the byte appended.
     */
    private final int[] codes;
    private final int[] prefixes;
    private final byte[] suffixes;
    private int codeSize;
    private int bitBuffer;
    private int bitMask;
    private PngPredictor predictor;
    private ByteBuffer2 input;

    public GlyphRef(final AsyncStream stream) {
        super(stream);
        // 5021 slots, more than the 4096 twelve-bit codes, so probing has free slots left to land
        // on.
        this.codes = new int[4099 + 922];
        this.prefixes = new int[4099 + 922];
        this.suffixes = new byte[4099 + 922];
    }

    public GlyphRef(final AsyncStream stream, final int predictor, final int colors, final int bpc, final int columns) {
        this(stream);
        this.predictor = ((predictor == 1) ? null : new PngPredictor(predictor, colors, bpc, columns));
    }

    private void clearTable() {
        for (int i = 0; i < 4099 + 922; ++i) {
            this.codes[i] = -1;
        }
    }

    private void writeCode(int code) {
        int mask;
        // mask starts at the top bit of the current width, e.g. 256 for 9 bits, so codes go out
        // MSB first.
        for (mask = 1 << this.codeSize - 1; mask != 0; mask >>= 1) {
            final boolean bitVal = (mask & code) != 0x0;

            if (bitVal) {
                this.bitBuffer |= this.bitMask;
            }

            this.bitMask >>= 1;

            // A full byte is flushed and the mask restarts at the high bit.
            if (this.bitMask == 0) {
                this.inner.writeByte((byte) this.bitBuffer);
                this.bitBuffer = 0;
                this.bitMask = 128;
            }
        }
    }

    @Override
    public final void write(final byte[] buffer, final int offset, final int count) {
        if (this.predictor != null) {
            this.input = (this.predictor.applyPredictor(new ByteBuffer2(buffer, offset, count)));
            this.input.setPosition(0L);
        } else {
            this.input = new ByteBuffer2(buffer, offset, count);
        }

        this.bitBuffer = 0;
        this.bitMask = 128;
        this.codeSize = 9;
        this.clearTable();

        int tableIndex;
        tableIndex = this.input.readByte();
        int nextCode = 258;
        if (tableIndex == -1) {
            tableIndex = 257;
        }

        this.writeCode(256); // clear table marker
        int newIndex;
        int step;

        while ((newIndex = this.input.readByte()) != -1) {
            // create key for lookup
            int hashKey = tableIndex ^ newIndex << (this.codeSize - 8);
            // get starting hash address
            final int startKey = hashKey;

            // Shift binds tighter than XOR: at 9 bits, prefix 65 and byte 66 give 65 ^ 132 = 197,
            // step 5021 - 197 = 4824, next probe 197 - 4824 + 5021 = 394; slot 0 probes with step
            // 1.
            if (startKey == 0) {
                step = 1;
            } else {
                step = 4099 + 922 - startKey;
            }

            for (;;) {
                if (this.codes[hashKey] == -1) {
                    break;
                }

                if (this.prefixes[hashKey] == tableIndex) {
                    // found
                    if ((this.suffixes[hashKey] & 255) == (newIndex & 255)) {
                        break;
                    }
                }

                hashKey -= step;

                if (hashKey < 0) {
                    hashKey += 4099 + 922;
                }
            }

            // When the next code reaches 1 << codeSize (512 at 9 bits) the width grows; at 12 bits
            // (4096) the table is cleared and 256 emitted instead.
            if (nextCode == 1 << this.codeSize) {
                if (this.codeSize < 12) {
                    ++this.codeSize;
                } else {
                    // table clear
                    this.clearTable();
                    this.writeCode(256);
                    nextCode = 258;
                    this.codeSize = 9;
                }
            }

            // The string plus this byte is already known, so it becomes the new prefix and nothing
            // is written yet.
            if (this.codes[hashKey] != -1) {
                // found, continue
                tableIndex = this.codes[hashKey];
                continue;
            }

            this.codes[hashKey] = nextCode;
            this.prefixes[hashKey] = tableIndex;
            this.suffixes[hashKey] = (byte) newIndex;
            // emit the code of the known prefix
            this.writeCode(tableIndex);
            tableIndex = newIndex;
            ++nextCode;
        }

        this.writeCode(tableIndex);
        this.writeCode(257);

        // Writes a partial last byte, whose unused low bits stay zero.
        if (this.bitMask != 128) {
            this.inner.writeByte((byte) this.bitBuffer);
        }
    }
}
