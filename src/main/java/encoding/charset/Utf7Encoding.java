/*
 * UTF-7 code page that delegates decoding to Base64Decoder and encoding to Base64Encoder, building
 * a new one per call from the current fallback. The constructor installs a fallback whose buffer
 * turns each undecodable byte into the char with the same value. allowOptionals is passed to every
 * encoder and also separates equality and hash codes.
 */
package encoding.charset;

import app.codec.decode.Base64Decoder;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import flags.Marker;
import lib.common.internal.textencoder.Base64Encoder;

@Marker
public class Utf7Encoding extends CodePage {

    private boolean allowOptionals;

    public Utf7Encoding() {
        this(false);
    }

    public Utf7Encoding(boolean allowOptionals) {
        super(65000);
        this.allowOptionals = allowOptionals;
        headerName = "utf-7";
        name = "Unicode (UTF-7)";
        bodyName = "utf-7";
        isUnicode = true;
        isMailNews = true;
        webName = "utf-7";
        maxByteCount = 1200;
        setFallback(new Utf7DecoderFallback());
    }

    @Override
    public int decodeChars(byte[] bytes, int index, int count, char[] dest, int charIndex) {
        return new Base64Decoder(getFallback()).getChars(bytes, index, count, dest, charIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new Base64Decoder(getFallback()).decodeAll(bytes, index, count);
    }

    @Override
    public int encodeChars(char[] chars, int index, int count, byte[] dest, int byteIndex) {
        return new Base64Encoder(allowOptionals, getReplacementFallback()).encodeInto(chars, index, count, dest, byteIndex);
    }

    @Override
    public int getMaxCharCount(int count) {
        if (count < 0)
            throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
        // A zero byte count still reports room for one char.
        return (count == 0) ? 1 : count;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        return new Base64Encoder(allowOptionals, getReplacementFallback()).encodeAll(chars, index, count);
    }

    @Override
    public int getMaxByteCount(int count) {
        if (count < 0)
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");

        // Example: 4 chars give 4 * 3 + 2 = 14 bytes.
        return count * 3 + 2;
    }

    @Override
    public boolean equals(Object value) {
        Utf7Encoding that = value instanceof Utf7Encoding ? (Utf7Encoding) value : null;
        // Equality uses the flag and both fallbacks and not super.equals, so the code page and
        // names do not take part.
        return (that != null) && (allowOptionals == that.allowOptionals)
                && getReplacementFallback().equals(that.getReplacementFallback())
                && getFallback().equals(that.getFallback());
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Negation separates the two flag values, though a base hash of 0 gives 0 either way.
        return allowOptionals ? -hash : hash;
    }

    @Override
    public Decoder getDecoderAdapter() {
        // The one-argument Utf32Encoding.Utf32Decoder constructor wraps a Base64Decoder, the same
        // decoder type that decodeChars uses.
        return new Utf32Encoding.Utf32Decoder(getFallback());
    }

    /**
     * remaining is -1 while idle, 1 after a fallback is armed, and 0 once its one char has been
     * read.
     */
    final static class Utf7DecoderFallbackBuffer extends CharSource {

        private char fallbackChar;
        private int remaining, byteCount;

        private Utf7DecoderFallbackBuffer() {
            fallbackChar = '\0';
            remaining = -1;
        }

        @Override
        public final int length() {
            return 0 < remaining ? remaining : 0;
        }

        @Override
        public final boolean readInto(byte[] bytesUnknown, int index) {
            if (bytesUnknown == null) {
                throw new ArgumentNullException("bytesUnknown");
            }
            if (index < 0 || bytesUnknown.length < index) {
                throw new ArgumentOutOfRangeException("index");
            }
            // Any remaining of 0 or more means a previous fallback has not finished, including the
            // state just after its char was read.
            if (0 <= remaining) {
                throw new ArgumentRangeException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
            }
            else if (bytesUnknown.length != 1) {
                throw new ArgumentRangeException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
            }
            // The unknown byte itself is emitted as the replacement character
            else {
                // Masking gives the unsigned byte value, e.g. byte -1 becomes U+00FF rather than a
                // negative char.
                fallbackChar = (char) (bytesUnknown[0] & 0xFF);
            }
            // A zero byte produces no char, so the buffer stays idle and the caller gets false.
            if (fallbackChar == '\0') {
                return false;
            }
            remaining = 1;
            byteCount = 1;
            return true;
        }

        @Override
        public final char readChar() {
            // The decrement runs on every call. From 1, the first call returns the char and leaves
            // 0, and the next returns '\0' and drops to -1, which reopens the buffer for readInto.
            if (0 < remaining--) {
                return fallbackChar;
            }
            return '\0';
        }


        @Override
        public final void reset() {
            remaining = -1;
        }

    }

    final static class Utf7DecoderFallback extends EncoderFallback {

        private Utf7DecoderFallback() {
        }

        @Override
        public final int getMaxCharCount() {
            return 1;
        }

        @Override
        public final CharSource createFallbackBuffer() {
            return new Utf7DecoderFallbackBuffer();
        }
    }

}
