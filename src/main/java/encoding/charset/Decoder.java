/*
 * Abstract base for byte-to-char decoders. Subclasses supply the two abstract getChars and
 * getCharCount overloads, and the flush overloads here wrap them. The flush variant of getChars
 * validates both arrays first, calls reset when flush is true, then delegates. The flush variant
 * of getCharCount resets and delegates without any validation. reset and setFallback share the
 * fallback buffer field, which setFallback clears whenever a new fallback is installed.
 */
package encoding.charset;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import flags.Marker;

@Marker
public abstract class Decoder {

    private EncoderFallback fallback;

    private CharSource fallbackBuffer;

    protected Decoder() {
        fallback = new ValidatedString2();
        fallbackBuffer = null;
    }

    private static void checkChars(char[] chars, int charIndex) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        // charIndex may equal the length, so an empty chars array is accepted.
        if (charIndex < 0 || chars.length < charIndex)
            throw new ArgumentOutOfRangeException("charIndex");
    }

    /**
     * Example: with a 10-byte array, byteIndex 10 with byteCount 0 passes, while byteIndex 8 with
     * byteCount 3 reaches 11 and fails on byteCount.
     */
    private static void checkBytes(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        // Likewise, byteIndex may equal the length, so an empty range is accepted when byteCount
        // is 0.
        if (byteIndex < 0 || bytes.length < byteIndex)
            throw new ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || bytes.length < byteIndex + byteCount)
            throw new ArgumentOutOfRangeException("byteCount");
    }

    public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    public abstract int getCharCount(byte[] bytes, int index, int count);

    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (flush) {
            reset();
        }
        return getCharCount(bytes, index, count);
    }

    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        checkBytes(bytes, byteIndex, byteCount);
        checkChars(chars, charIndex);
        if (flush) {
            reset();
        }
        return getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    public void reset() {
        if (fallbackBuffer != null) {
            fallbackBuffer.reset();
        }
    }

    /**
     * Null is rejected before any field changes, so a failed call leaves the previous fallback and
     * buffer in place.
     */
    public void setFallback(EncoderFallback fallback) {
        if (fallback == null)
            throw new ArgumentNullException();
        this.fallback = fallback;
        fallbackBuffer = null;
    }
}
