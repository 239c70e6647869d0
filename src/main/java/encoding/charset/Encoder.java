/*
 * Abstract base for char-to-byte encoders; subclasses implement byte counting and writing with a
 * flush flag, and reset drains the fallback buffer when one is set.
 */
package encoding.charset;

import flags.Marker;

@Marker
public abstract class Encoder {

    private EncoderFallback2 fallback;
    private EncoderFallbackBuffer fallbackBuffer;

    protected Encoder() {
        fallback = new ValidatedString();
    }

    public void reset() {
        if (fallbackBuffer != null) {
            fallbackBuffer.reset();
        }
    }

    public abstract int getByteCount(char[] chars, int index, int count, boolean flush);

    public abstract int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush);

}
