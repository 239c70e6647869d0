package lib.common.internal.textencoder;

import encoding.charset.EncoderFallback2;
import app.arrays.dynamic.CharUnicodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Encodes UTF-16 chars as UTF-8. Chars below 0x80 take 1 byte, below 0x800 take 2, other
 * non-surrogates take 3, and a surrogate pair takes 4.
 */
public class Utf8Encoder extends SurrogateEncoder {

    public Utf8Encoder(EncoderFallback2 fallback2) {
        super(fallback2);
    }

    private static boolean isAscii(char in) {
        return in < 128;
    }

    private static void writeTwoByte(EncodeContext context, char in) {
        // The top 5 bits go under the 110 prefix and the low 6 bits under 10. For example, U+00E9
        // becomes 0xC3 0xA9.
        int first = in >> 6 | 0b1100_0000;
        context.writeByte((byte) (first));
        int second = in & 0b0011_1111 | 0b1000_0000;
        context.writeByte((byte) (second));
    }

    private static boolean isTwoByteRange(char in) {
        return in < 0x0800;
    }

    /**
     * This is only reached after the one- and two-byte tests fail, so it covers 0x0800 to 0xFFFF
     * minus surrogates.
     */
    private static boolean isThreeByteRange(char in) {
        return !CharUnicodeUtil.isSurrogate(in);
    }

    private static void writeThreeByte(EncodeContext context, char in) {
        // A char has 16 bits, so shifting by 12 leaves at most 4 bits. For example, U+20AC becomes
        // 0xE2 0x82 0xAC.
        int first = (in >> 12) | 0b1110_0000;
        context.writeByte((byte) (first));
        int second = (in >> 6) & 0b0011_1111 | 0b1000_0000;
        context.writeByte((byte) (second));
        int third = (in) & 0b0011_1111 | 0b1000_0000;
        context.writeByte((byte) (third));

    }

    @Override
    protected final void encodeUnit(EncodeContext cur) {
        // charPos moves past the char before dispatch, so handleHighSurrogate sees the position
        // after the surrogate.
        char c = cur.chars[cur.charPos++];
        boolean in = isAscii(c);
        if (in) {
            cur.writeByte((byte) c);
            return;
        }
        if (isTwoByteRange(c)) {
            writeTwoByte(cur, c);
            return;
        }
        if (isThreeByteRange(c)) {
            writeThreeByte(cur, c);
            return;
        }
        handleHighSurrogate(cur, c);
    }

    @Override
    protected final void writeCodePoint(EncodeContext context, int codePoint) {
        // The cast keeps only the low 16 bits of codePoint.
        char in = (char) codePoint;
        boolean ascii = isAscii(in);
        if (ascii) {
            context.writeByte((byte) in);
            return;
        }
        if (isTwoByteRange(in)) {
            writeTwoByte(context, in);
            return;
        }
        if (isThreeByteRange(in)) {
            writeThreeByte(context, in);
            return;
        }
        handleHighSurrogate(context, in);
    }

    @Override
    protected final void writeSurrogatePair(EncodeContext context, char highSurrogateIn, char lowSurrogateIn) {
        int codePoint = Character.toCodePoint(highSurrogateIn, lowSurrogateIn);

        // Code points reach at most 0x10FFFF, so shifting by 18 leaves at most 3 bits. For
        // example, U+1F600 becomes F0 9F 98 80.
        int b1 = codePoint >> 18 | 0b1111_0000;
        context.writeByte((byte) b1);
        int b2 = codePoint >> 12 & 0x3f | 0b1000_0000;
        context.writeByte((byte) b2);
        int b3 = codePoint >> 6 & 0x3f | 0b1000_0000;
        context.writeByte((byte) b3);
        int b4 = (codePoint & 0x3f) | 0b1000_0000;
        context.writeByte((byte) b4);
    }

    @Override
    public int getBytes(char[] in, int sMapIndex, int charCount, boolean completing) {
        int emitCount = 0;
        CharCursor cur = new CharCursor(in, sMapIndex, charCount, completing);
        boolean ascii;
        int len;
        while (cur.index < cur.limit) {
            char current = cur.chars[cur.index++];
            ascii = isAscii(current);
            if (ascii) {
                len = 1;
            } else {
                if (isTwoByteRange(current)) {
                    len = 2;
                } else if (isThreeByteRange(current)) {
                    len = 3;
                } else {
                    // A high surrogate in the last position has no partner inside the range, so it
                    // takes the fallback branch.
                    boolean hasPair = cur.index < cur.limit && CharUnicodeUtil.isSurrogatePair(current, cur.chars[cur.index]);
                    if (hasPair) {
                        cur.index++;
                        len = 4;
                    } else {
                        len = 0;
                        // A lone surrogate: count the bytes of whatever the fallback yields instead
                        int indexRef = cur.index;
                        List<Character> result = new ArrayList<>();
                        // When defer returns false, nothing is drained and the surrogate counts as
                        // 0 bytes.
                        if (pending.fallback(current, indexRef)) {
                            while (pending.getRemaining() > 0) {
                                result.add(pending.getNextChar());
                            }
                            pending.reset();
                        }
                        for (Character character : result) {
                            if (isAscii(character)) {
                                len += 1;
                            } else if (isTwoByteRange(character)) {
                                len += 2;
                            } else if (isThreeByteRange(character)) {
                                len += 3;
                            } else {
                                len += 4;
                            }
                        }
                    }
                }
            }
            emitCount += len;
        }

        return emitCount;
    }

    @Override
    protected int maxByteCount(int charCount) {
        // A pair gives 4 bytes for 2 units, so no unit costs more than 3. For example, 10 chars
        // give (10 + 1) * 3 = 33.
        return (charCount + 1) * 3;
    }

    static final class CharCursor {
        public char[] chars;
        public int index;
        public int limit;

        public CharCursor(char[] in, int sMapIndex, int charCount, boolean completing) {
            this.chars = in;
            this.index = sMapIndex;
            this.limit = sMapIndex + charCount;
        }
    }
}
