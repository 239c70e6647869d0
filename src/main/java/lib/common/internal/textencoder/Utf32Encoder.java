/*
 * Encodes chars as UTF-32, four bytes per code point, in the byte order chosen at construction.
 * The superclass walks the input and passes a valid surrogate pair to writeSurrogatePair, which
 * joins it into one code point. Other chars go to writeCodePoint, as do any fallback replacements.
 * getBytes only counts the output and does not encode.
 */
package lib.common.internal.textencoder;

import encoding.charset.EncoderFallback2;
import app.arrays.dynamic.CharUnicodeUtil;

public class Utf32Encoder extends SurrogateEncoder {

    private boolean bigEndian;

    public Utf32Encoder(boolean bigEndian, EncoderFallback2 table) {
        super(table);
        this.bigEndian = bigEndian;
    }

    @Override
    public int getBytes(char[] chars, int index, int count, boolean flush) {
        // Counts four bytes per char, but a high surrogate followed by a low one counts once, so
        // A, 0xD83D, 0xDE00 gives 8. A lone surrogate also counts 4.
        final int endIndex = index + count;
        int result = 0;
        while (index < endIndex) {
            if (CharUnicodeUtil.isSurrogate(chars[index])) {
                if (index+1 < chars.length && CharUnicodeUtil.isHighSurrogate(chars[index]) && CharUnicodeUtil.isLowSurrogate(chars[index+1])) {
                    index++;
                }
            }
            result += 4;
            index++;
        }
        return result;
    }

    @Override
    protected int maxByteCount(int charCount) {
        // Room for one extra code point from a held high surrogate.
        return (charCount+1) << 2;
    }

    @Override
    protected final void writeSurrogatePair(EncodeContext context, char high, char low) {
        // For example, 0xD83D followed by 0xDE00 becomes 0x1F600, written as one four-byte unit.
        writeCodePoint(context, Character.toCodePoint(high, low));
    }

    @Override
    protected final void writeCodePoint(EncodeContext context, int c) {
        // Big-endian writes the most significant byte first; little-endian reverses the order.
        if (bigEndian) {
            // The full int is written, so a plain char gives two leading zero bytes.
            context.writeByte((byte)(c >> 24));
            context.writeByte((byte)(c >> 16));
            context.writeByte((byte)(c >> 8));
            context.writeByte((byte)c);
        } else {
            context.writeByte((byte)c);
            context.writeByte((byte)(c >> 8));
            context.writeByte((byte)(c >> 16));
            context.writeByte((byte)(c >> 24));
        }
    }
}
