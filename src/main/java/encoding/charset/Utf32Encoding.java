/*
 * UTF-32 code page whose byte order and BOM emission are fixed at construction. Each decode, count
 * and encode call builds a fresh decoder or encoder from the byte order and the current fallback,
 * so no state carries over between calls. getDecoderAdapter instead returns a forwarding decoder
 * that the caller keeps. encodeChars runs the encoder twice, once to size the output and once to
 * write it.
 */
package encoding.charset;

import app.codec.decode.Base64Decoder;
import app.codec.decode.ForwardingDecoder;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import flags.Marker;
import lib.common.internal.textencoder.Utf32Encoder;

public class Utf32Encoding extends CodePage {

    private boolean bigEndian;

    private boolean emitBom;

    /**
     * Default: little-endian, BOM emitted, invalid characters replaced rather than thrown.
     */
    public Utf32Encoding() {
        this(false, true, false);
    }

    public Utf32Encoding(boolean bigEndian, boolean byteOrderMark) {
        this(bigEndian, byteOrderMark, false);
    }

    public Utf32Encoding(boolean bigEndian, boolean byteOrderMark, boolean throwOnInvalidCharacters) {
        super(bigEndian ? 12001 : 12000);

        this.bigEndian = bigEndian;
        emitBom = byteOrderMark;
        // The throwing choice installs the shared exception fallback for encoding; otherwise both
        // directions get fallbacks built with U+FFFD.
        if (throwOnInvalidCharacters)
            setFallbacks(EncoderFallback2.getExceptionFallback(), EncoderFallback.getDefault());
        else
            setFallbacks(new ValidatedString("\uFFFD"), new ValidatedString2("\uFFFD"));

        String webName;
        if (bigEndian) {
            webName = headerName = bodyName = "utf-32BE";
            name = "UTF-32 (Big-Endian)";
        } else {
            webName = headerName = bodyName = "utf-32";
            name = "Unicode (UTF-32)";
        }

        this.webName = webName;
        maxByteCount = 12000;
    }

    @Override
    public int decodeChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new app.codec.decode.Utf32Decoder(bigEndian, getFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new app.codec.decode.Utf32Decoder(bigEndian, getFallback()).decodeAll(bytes, index, count);
    }

    @Override
    public int encodeChars(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        int maxBytes = bytes.length - byteIndex;
        // Sizing before writing means an undersized target throws before any byte is written; e.g.
        // with a 10-byte array and byteIndex 4, a count of 8 throws.
        int count = getByteCount(chars, charIndex, charCount);
        if (maxBytes < count)
            throw new ArgumentRangeException("Arg_InsufficientSpace");
        new Utf32Encoder(bigEndian, getReplacementFallback()).encodeInto(chars, charIndex, charCount, bytes, byteIndex);
        return count;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        // Example: 8 bytes give 8 / 2 + 2 = 6.
        return byteCount / 2 + 2;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        else if (index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException("index", "ArgRange_Array");
        else if (count < 0 || count > chars.length - index)
            throw new ArgumentOutOfRangeException("count", "ArgRange_Array");
        return new Utf32Encoder(bigEndian, getReplacementFallback()).encodeAll(chars, index, count);
    }

    @Override
    public int getMaxByteCount(int count) {
        if (count < 0)
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        // Addition binds tighter than the shift, so this is (count + 1) * 4; e.g. 3 chars give 16.
        return count + 1 << 2;
    }

    @Override
    public byte[] getPreamble() {
        // Big-endian yields 00 00 FE FF and little-endian FF FE 00 00; without a BOM an empty
        // array is returned, never null.
        if (emitBom) {
            byte[] bytes = new byte[4];
            if (bigEndian) {
                bytes[2] = (byte) 0xFE;
                bytes[3] = (byte) 0xFF;
            } else {
                bytes[0] = (byte) 0xFF;
                bytes[1] = (byte) 0xFE;
            }
            return bytes;
        } else {
            return new byte[0];
        }
    }

    @Override
    public boolean equals(Object that) {
        // Non-Utf32Encoding values, including null, map to null and compare unequal.
        Utf32Encoding value = that instanceof Utf32Encoding ? (Utf32Encoding) that : null;
        return (value != null)
                && (codePage == value.codePage)
                && (bigEndian == value.bigEndian)
                && (emitBom == value.emitBom)
                && super.equals(that);
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // The byte-order and BOM flags are folded in with distinct XOR masks, so the four flag
        // combinations over the same base hash all differ.
        if (bigEndian)
            hash ^= 0x1F;
        if (emitBom)
            hash ^= 0x3F;
        return hash;
    }

    @Override
    public Decoder getDecoderAdapter() {
        return new Utf32Decoder(bigEndian, getFallback());
    }


    @Marker
    static class Utf32Decoder extends ForwardingDecoder {

        Utf32Decoder(EncoderFallback fallback) {
            super(new Base64Decoder(fallback));
        }

        public Utf32Decoder(boolean bigEndian, EncoderFallback fallback) {
            super(new app.codec.decode.Utf32Decoder(bigEndian, fallback));
        }

    }

}
