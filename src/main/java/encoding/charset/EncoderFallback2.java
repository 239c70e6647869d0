/*
 * Base type for encoder fallbacks, with three shared instances built once when the class loads and
 * returned by the static getters, so every call to one getter returns the same object.
 */
package encoding.charset;

import core.io.streams.EmptyCharStream;
import flags.Marker;

@Marker
public abstract class EncoderFallback2 {

    private static EncoderFallback2 exceptionFallback = new EmptyCharStream();

    private static EncoderFallback2 replacementFallback = new ValidatedString("\uFFFD");

    private static EncoderFallback2 emptyFallback = new ValidatedString();

    protected EncoderFallback2() {
    }

    public static EncoderFallback2 getExceptionFallback() {
        return exceptionFallback;
    }

    /**
     * Package-private, unlike the other two getters.
     */
    static EncoderFallback2 getReplacementFallback() {
        return replacementFallback;
    }

    public static EncoderFallback2 getEmptyFallback() {
        return emptyFallback;
    }

    public abstract int getMaxCharCount();

    public abstract EncoderFallbackBuffer createFallbackBuffer();

}
