/*
 * Reads Huffman-coded JPEG data bit by bit for subclasses that decode whole blocks. fillBuffer
 * pulls bytes from the shared JpegBufferedReader into a BitState, undoing 0xFF byte stuffing and
 * stopping at markers, and decodeSymbol and readBits then take bits from the top of the unread
 * ones. The BitState is passed in a one-element array so that a callee can swap the instance and
 * the caller can read it back. dcPredictors holds one running value per component index for
 * subclasses to update.
 */
package lib.common.internal.fonts;

import app.dex.util.access.ValueBase;
import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.JpegBufferedReader;

public abstract class HuffmanDecoderBase {
    private static final int[] MASKS = {
            0x00000000, 0xffffffff, 0xfffffffd, 0xfffffff9,
            0xfffffff1, 0xffffffe1, 0xffffffc1, 0xffffff81,
            0xffffff01, 0xfffffe01, 0xfffffc01, 0xfffff801,
            0xfffff001, 0xffffe001, 0xffffc001, 0xffff8001
    };
    private static final int[] POWERS = {
            0x00000000, 0x00000001, 0x00000002, 0x00000004,
            0x00000008, 0x00000010, 0x00000020, 0x00000040,
            0x00000080, 0x00000100, 0x00000200, 0x00000400,
            0x00000800, 0x00001000, 0x00002000, 0x00004000
    };
    protected final JpegBufferedReader stream;
    protected final int[] dcPredictors;
    protected EncoderState encoderState;

    protected HuffmanDecoderBase(EncoderState encoderState) {
        this.encoderState = encoderState;
        this.stream = encoderState.getSink();
        this.dcPredictors = new int[10];
    }

    /**
     * Turns a raw bitCount-bit field into a signed value: a field below the POWERS entry for that
     * count gets the MASKS entry added, and any other field is returned as read. bitCount must be
     * 0 to 15.
     */
    protected static int extendSign(int v, int bitCount) {
        if (v < POWERS[bitCount]) {
            return v + MASKS[bitCount];
        } else {
            return v;
        }
    }

    /**
     * Takes the next bits bits below the current count: with bitCount 20 and bits 3, the count
     * drops to 17 and bits 19..17 of the buffer are returned. The caller must make sure enough
     * bits are buffered first.
     */
    protected static int readBits(int bits, BitState[] bitState) {
        bitState[0].bitCount -= bits;
        return ((1 << bits) - 1) & (bitState[0].bitBuffer >> bitState[0].bitCount);
    }

    public abstract int decodeBlock(short[][] componentBlocks);

    public abstract void resetState();

    /**
     * Tops the buffer up to at least 25 bits, one byte at a time, and only while no marker waits
     * in the stream's pushback. Older bits shift out of the int's high end, so only the low
     * bitCount bits matter.
     */
    private boolean fillBuffer(BitState[] bitState, int bitCount) {
        boolean markerWasFound = false;

        if (stream.getPushback() == 0) {
            while (bitState[0].bitCount < 25) {
                int[] data = new int[]{0};

                stream.readUnsignedByte(data);

                int c = data[0];

                // 0xff followed by 0 is a stuffed byte, anything else is a marker
                if (c == 0xff) {
                    do {
                        data[0] = c;

                        stream.readUnsignedByte(data);

                        c = data[0];
                    } while (c == 0xff);

                    // A non-zero byte after 0xFF is a marker code: it is pushed back for later
                    // reads, and filling stops.
                    if (c != 0) {
                        stream.setPushback(c);
                        markerWasFound = true;
                        break;
                    }
                    c = 0xff;
                }

                bitState[0].bitBuffer = (bitState[0].bitBuffer << 8) | c;
                bitState[0].bitCount += 8;
            }
        }

        if (markerWasFound || stream.getPushback() != 0) {
            // When a marker stops the input and more bits are requested than remain, zeros are
            // shifted in up to 25 bits, so reads past the marker see zero bits.
            if (bitCount > bitState[0].bitCount) {
                bitState[0].bitBuffer <<= 25 - bitState[0].bitCount;
                bitState[0].bitCount = 25;
            }
        }

        return true;
    }

    public boolean decodeSymbol(HuffmanTable table, int[] outSymbol, BitState[] bitState) {
        int length;

        if (bitState[0].bitCount < 8) {
            fillBuffer(bitState, 0);

            // With fewer than 8 bits even after the refill, the 8-bit lookup cannot be indexed, so
            // the search starts from 1-bit codes.
            length = bitState[0].bitCount < 8 ? 1 : 0;
        } else {
            length = 0;
        }

        if (length == 0) {
            // Peeks at the next 8 bits without consuming them; a non-zero fast-lookup entry is the
            // code's length, and only that many bits are consumed.
            int index = (bitState[0].bitBuffer >> (bitState[0].bitCount - 8)) & 0xff;

            int code = table.getFastLookup()[index];

            if (code != 0) {
                bitState[0].bitCount -= code;
                outSymbol[0] = table.getFastSymbols()[index];
                return true;
            }

            // not in the 8-bit lookup, continue with 9-bit codes
            length = 9;
        }

        int symbol = -1;

        if (ensureBits(length, bitState)) {
            int code = readBits(length, bitState);

            while (true) {
                // The code grows one bit at a time until it is no larger than the table's maximum
                // code for its length, and the value offset for that length then locates the
                // symbol.
                if (code <= table.getMaxCodes()[length]) {
                    symbol = length > 16 ? 0 : table.getSymbols()[code + table.getValOffsets()[length]] & 0xFF;
                    break;
                }

                int temp = code << 1;

                if (!ensureBits(1, bitState)) {
                    break;
                }

                code = temp | readBits(1, bitState);
                length++;
            }
        }

        outSymbol[0] = symbol;

        return outSymbol[0] >= 0;
    }

    protected final boolean ensureBits(int bitCount, BitState[] bitState) {
        if (bitState[0].bitCount < bitCount && !fillBuffer(bitState, bitCount)) {
            return false;
        }
        return true;
    }

    public EncoderState getSource() {
        return this.encoderState;
    }

    /**
     * Holds the bit buffer and the count of its low bits that are still unread; decoders work on a
     * copy and commit it with copyTo.
     */
    public static final class BitState extends ValueBase<BitState> {
        public int bitBuffer;
        public int bitCount;

        public BitState() {
        }

        @Override
        public final void accept(Object target) {
            copyTo((BitState) target);
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof BitState)) {
                return false;
            }
            BitState other = (BitState) o;
            return other.bitBuffer == bitBuffer && other.bitCount == bitCount;
        }

        @Override
        public final int hashCode() {
            return super.hashCode();
        }

        @Override
        public final Object get() {
            return copyState();
        }

        public final BitState copyState() {
            BitState newInstance = new BitState();
            copyTo(newInstance);
            return newInstance;
        }

        public final void copyTo(BitState target) {
            target.bitBuffer = bitBuffer;
            target.bitCount = bitCount;
        }
    }
}
