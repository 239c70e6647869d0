/*
 * Decodes and encodes GB18030 text (code page 54936) in one-byte, two-byte and four-byte forms.
 * Every CodePage entry point builds a fresh ByteDecoder or ByteEncoder per call, so each call
 * starts with new decoder or encoder state, while DecoderAdapter keeps one ByteDecoder for its
 * whole lifetime. ByteDecoder.decodeUnit reads one sequence per call. It resolves two-byte forms
 * and part of the four-byte space through DecodeTables, and the rest arithmetically.
 * ByteEncoder.writeUnit mirrors this with EncodeTables and the same linear offsets, and
 * encodeFourByte reverses the decoder's four-byte index arithmetic.
 */
package app.codec.tables;

import app.codec.decode.AbstractDecoder;
import app.codec.decode.CodecBuffer;
import app.codec.decode.ForwardingDecoder;
import lib.common.internal.textencoder.EncodeContext;
import lib.common.internal.textencoder.SurrogateEncoder;
import app.arrays.dynamic.CharUnicodeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import encoding.charset.CodePage;
import encoding.charset.Decoder;
import encoding.charset.EncoderFallback;
import encoding.charset.EncoderFallback2;

/** GB18030 code page 54936. */
public class GlyphMetrics extends CodePage {

    public GlyphMetrics() {
        super(54936);
    }

    @Override
    public int decodeChars(byte[] bytes, int byteIndex, int numBytes, char[] toChars, int toCharIndex) {
        return new ByteDecoder(getFallback()).getChars(bytes, byteIndex, numBytes, toChars, toCharIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new ByteDecoder(getFallback()).decodeAll(bytes, index, count);
    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new ByteEncoder(getReplacementFallback()).encodeInto(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getMaxCharCount(int byteCount) { return new ByteDecoder(getFallback()).charCountFor(byteCount); }

    @Override
    public int getByteCount(char[] chars, int index, int count) { return new ByteEncoder(getReplacementFallback()).encodeAll(chars, index, count); }

    @Override
    public int getMaxByteCount(int charCount) { return new ByteEncoder(getReplacementFallback()).maxByteCount(charCount); }

    /**
     * Unlike the per-call instances above, the adapter wraps a single ByteDecoder that lives as
     * long as the adapter.
     */
    @Override
    public Decoder getDecoderAdapter() { return new DecoderAdapter(getFallback()); }

    final static class ByteDecoder extends AbstractDecoder {
        protected ByteDecoder(EncoderFallback fallback) {
            super(fallback);
        }

        @Override
        public final int charCountFor(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            }
            // The bound is byteCount plus 3, scaled by the source's maximum char count when that
            // is above 1, and it is computed in long so the product cannot wrap; e.g. 10 bytes
            // with a maximum of 1 gives 13, while a result above Integer.MAX_VALUE throws instead
            // of being truncated.
            long numValue = byteCount + 3L;
            if (source.getMaxCharCount() > 0x01) {
                numValue *= source.getMaxCharCount();
            }
            if (numValue > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
            }
            return (int)numValue;
        }

        @Override
        protected final void decodeUnit(CodecBuffer appender) {
            // read lead byte:
            final int lead = appender.bytes[appender.bytePos++] & 0xFF;
            // Bytes below 0x80 map one to one onto U+0000..U+007F.
            if ((lead & 0x80) == 0x00) {
                appender.writeChar((char)lead); return;
            }
            // Only 0x81..0xFE can start a multibyte sequence; 0x80 and 0xFF fall through and are
            // passed alone to flushBytes.
            if (isLeadByte(lead)) {
                if (!appender.hasBytes()) {
                    appender.bytePos--; // push lead back to buffer
                    stashRemaining(appender); return;
                }
                // read first trail byte:
                final int trail1 = appender.bytes[appender.bytePos] & 0xFF;
                // A trail of 0x40..0x7E or 0x80..0xFE makes a two-byte sequence, while a trail of
                // 0x30..0x39 starts a four-byte sequence further down.
                boolean isDble = (trail1 >= 0x40 && trail1 <= 0x7E) || (trail1 >= 0x80 && trail1 <= 0xFE);
                if (isDble) {
                    appender.bytePos++;
                    // decode double-byte sequence:
                    if (lead >= 0 && lead <= 256 && trail1 >= 0x40 && trail1 <= 0xFE) {
                        final short[] tuple = DecodeTables.doubleByteIndex;
                        // Each string in doubleByteChars holds rows of 191 chars, one per trail
                        // value 0x40..0xFE; the low nibble of the lead's index entry picks the row
                        // and its upper bits pick the string, e.g. entry 0x23 with trail 0x41
                        // reads string 2 at 3*191+1 = 574.
                        final int offset = (tuple[lead] & 0x0000000F)*191 + (trail1 - 0x40);
                        appender.writeChar(DecodeTables.doubleByteChars[tuple[lead] >> 4].charAt(offset)); return;
                    }
                    flushBytes(appender, new byte[] { (byte)lead, (byte)trail1 });
                    return;
                }
                if (isDigitByte(trail1)) {
                    appender.bytePos++;
                    // A four-byte sequence needs two more bytes after the digit trail; if they are
                    // not there, both consumed bytes are rewound before stashing.
                    if (!appender.hasAtLeast(0x02)) {
                        appender.bytePos -= 2; // push lead and first trail byte back to buffer
                        stashRemaining(appender); return;
                    }
                    // read remaining trail bytes:
                    final int trail2 = appender.bytes[appender.bytePos] & 0xFF;
                    final int trail3 = appender.bytes[appender.bytePos + 1] & 0xFF;
                    // parse four-byte sequence:
                    if (!isLeadByte(trail2) || !isDigitByte(trail3)) {
                        appender.bytePos--; // push first trail byte back to buffer
                        flushBytes(appender, new byte[] { (byte)lead }); return;
                    }
                    // resolve four-byte sequence:
                    appender.bytePos += 2;
                    // The four bytes form a mixed-radix index with 10, 126 and 10 values for the
                    // trails, so 81 30 81 30 gives 0 and 82 36 94 36 gives ((1*10+6)*126+19)*10+6
                    // = 20356 (0x4F84).
                    int quadByte = ((lead - 0x81) * 10 + (trail1 - 0x30))*126 + (trail2 - 0x81);
                    quadByte = quadByte * 10 + (trail3 - 0x30);
                    if (quadByte <= 0x4A62) { // table-mapped range
                        decodeFourByte(appender, lead, trail1, trail2, trail3, quadByte); return;
                    }
                    if (quadByte <= 0x82BC) { // linear range
                        // For example 0x4F84 + 0x5543 = 0xA4C7, the inverse of the linear case in
                        // ByteEncoder.writeUnit.
                        appender.writeChar((char)(quadByte + 0x5543)); return;
                    }
                    if (quadByte <= 0x830D) { // table-mapped range
                        decodeFourByte(appender, lead, trail1, trail2, trail3, quadByte); return;
                    }
                    if (quadByte <= 0x93A8) { // linear range
                        appender.writeChar((char)(quadByte + 0x6557)); return;
                    }
                    if (quadByte <= 0x99F9) { // table-mapped range
                        decodeFourByte(appender, lead, trail1, trail2, trail3, quadByte); return;
                    }
                    // Indexes above the last table range and below 0x2E248, and those from
                    // 0x12E248 up, have no mapping and are passed whole to flushBytes.
                    if (quadByte < 0x2E248 || quadByte >= 0x12E248) { // outside the supplementary range
                        flushBytes(appender, new byte[] { (byte)lead, (byte)trail1, (byte)trail2, (byte)trail3 });
                        return;
                    }
                    // supplementary planes:
                    if (quadByte >= 0x12E248) { // exceeds
                        flushBytes(appender, new byte[] { (byte)lead, (byte)trail1, (byte)trail2, (byte)trail3 });
                        return;
                    }
                    // Supplementary indexes start at 0x2E248, so supp counts from U+10000 and is
                    // split into a UTF-16 pair; e.g. 90 30 81 30 gives quadByte 189000 (0x2E248),
                    // supp 0, and the pair D800 DC00.
                    final int supp = quadByte - 0x1E248 - 0x010000;
                    appender.writeChar((char)(0xD800 + (supp/0x400)));
                    appender.writeChar((char)(0xDC00 + (supp%0x400)));
                    return;
                }
                flushBytes(appender, new byte[] { (byte)lead }); return;
            }
            flushBytes(appender, new byte[] { (byte)lead });
        }

        private void decodeFourByte(CodecBuffer appender, int lead, int trail1, int trail2, int trail3, int quadByte) {
            boolean fitsInShort = (quadByte >> 8 & 0x00FF) >= 0 && (quadByte >> 8 & 0x00FF) <= 256 && (quadByte & 0x00FF) >= 0 && (quadByte & 0x00FF) <= 255;
            if (fitsInShort) {
                final short[] tbl = DecodeTables.fourByteIndex;
                // The low byte of quadByte indexes a 256-char block; the index entry for its high
                // byte gives the block number (low nibble) and the string in fourByteChars (upper
                // bits).
                final int offset = ((tbl[quadByte >> 8 & 0x00FF] & 0x0F) << 8) + (quadByte & 0x00FF);
                appender.writeChar(DecodeTables.fourByteChars[tbl[quadByte >> 8 & 0x00FF] >> 4].charAt(offset));
            } else {
                flushBytes(appender, new byte[] { (byte)lead, (byte)trail1, (byte)trail2, (byte)trail3 });
            }
        }

        private static boolean isLeadByte(int value) {
            return value >= 0x81 && value <= 0xFE;
        }

        private static boolean isDigitByte(int value) {
            return value >= 0x30 && value <= 0x39;
        }

    }

    final static class ByteEncoder extends SurrogateEncoder {
        protected ByteEncoder(EncoderFallback2 fallback) {
            super(fallback);
        }

        @Override
        protected final int maxByteCount(int charCount) {
            // The bound is charCount plus 1, scaled by the table's maximum char count when above
            // 1, times 4 bytes, computed in long so overflow is caught; e.g. 10 chars with a
            // maximum of 1 gives 44.
            long maxidx$ = charCount + 1L;
            if (table.getMaxCharCount() > 1) {
                maxidx$ *= table.getMaxCharCount(); // widen product of charCount and maxCharCount.
            }
            long byteCount = maxidx$ << 2; // GB18030 bytes
            if (byteCount > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
            }
            return (int)byteCount;
        }

        @Override
        protected final void writeSurrogatePair(EncodeContext appender, char high, char low) {
            // Adding 0x1E248 puts U+10000 at 0x2E248, where the decoder's supplementary range
            // begins, so U+10000 encodes as 90 30 81 30.
            final int offset = Character.toCodePoint(high, low) + 0x1E248;
            encodeFourByte(appender, offset); // resolve supplementary sequences
        }

        @Override
        protected final void writeCodePoint(EncodeContext appender, int scalar) {
            // don't allow directly encoding surrogates:
            final char trail = (char)scalar;
            // The cast keeps only the low 16 bits of scalar, and a surrogate unit goes to
            // handleHighSurrogate instead of writeUnit.
            if (CharUnicodeUtil.isSurrogate(trail)) {
                handleHighSurrogate(appender, trail); return;
            }
            writeUnit(appender, trail); // write non-surrogate
        }

        @Override
        protected final void writeUnit(EncodeContext writer, char value) {
            // fastest path: write ascii as is:
            if (value < 0x80) {
                writer.writeByte((byte)value); return;
            }
            // U+A4C7..U+D7FF map linearly to four-byte sequences, surrogates write nothing here:
            if (value > 0xA4C6 && value < 0xE000) {
                if (value >= 0xA4C7 && value <= 0xD7FF) {
                    encodeFourByte(writer, (int)value - 0x5543);
                }
                return;
            }
            // table lookup for the remaining characters:
            int word;
            final short[] index = EncodeTables.encodeIndex;
            final String[] chars = EncodeTables.encodeChars;
            // encodeIndex has one entry per high byte; after the shift by 8, word >> 12 chooses
            // the string in encodeChars and the entry's low nibble picks a 256-char block, which
            // the char's low byte then indexes.
            word = index[value >> 8 & 0xFF] << 8;
            char letter = chars[(word) >> 12].charAt((word & 0x0FFF) + (value & 0x00FF));
            // unmapped characters go to the fallback:
            if (letter == 0xFFFD) {
                flushPending(writer, value, writer.charPos - 1);
            }
            // Each table value packs a lead byte or a four-byte marker in its high byte and a
            // trail or index part in its low byte.
            word = letter >> 8 & 0xFF;
            letter = (char)(letter & 0x00FF);
            // table values with a high byte up to 0x80 stand for four-byte sequences:
            if (word <= 0x80) {
                word -= 0x20;
                // For a high byte up to 0x80 the index is ((high - 0x20) << 8) + low, e.g. 0x2012
                // gives 18; the bases added next, 0x82BD and 0x93A9, are the first indexes after
                // the decoder's linear ranges that end at 0x82BC and 0x93A8.
                int sequence = (word << 8) + letter;
                // private use area:
                if (value >= 0xE000 && value < 0xF900) {
                    sequence += 0x82BD;
                }
                else if (value >= 0xF900) { // from U+F900 upwards:
                    sequence += 0x93A9;
                }
                encodeFourByte(writer, sequence); // encode as four-bytes
                return;
            }
            // write double-byte sequence in big endian order:
            writer.writeByte((byte)word);
            writer.writeByte((byte)letter);
        }

        /** The <code>encodeFourByte</code> method encodes a GB18030 four-byte range sequence.
         * @param appender the context that receives the encoded bytes
         * @param codePoint a combined four-byte value to encode
         */
        private static void encodeFourByte(EncodeContext appender, int codePoint) {
            // Digits are peeled in the reverse order of the decoder: radix 10 for trail3, 126 for
            // trail2 and 10 for trail1, with the remaining quotient plus 0x81 as the lead; 20356
            // gives 82 36 94 36.
            final byte trail3 = (byte)((codePoint % 0x000A + 0x30));
            codePoint /= 0x000A;
            final byte trail2 = (byte)((codePoint % 0x007E + 0x81));
            codePoint /= 0x007E;
            final byte trail1 = (byte)((codePoint % 0x000A + 0x30));
            codePoint /= 0x000A;
            final byte lead = (byte)((codePoint + 0x81));
            appender.writeByte(lead); appender.writeByte(trail1);
            appender.writeByte(trail2); appender.writeByte(trail3);
        }
    }

    final static class DecoderAdapter extends ForwardingDecoder {
        protected DecoderAdapter(EncoderFallback fallback) {
            super(new ByteDecoder(fallback));
        }
    }
}
