package app.array.text;

import app.array.NullArgumentException;

/**
 * Hands out the replacement text of a HeaderInfo fallback, once for each run of bytes that
 * cannot be decoded. The replacement is handed out as StringFallbackBuffer hands out an encoder's.
 */
public final class DecoderReplacementFallbackBuffer extends FallbackBufferBase {
    public DecoderReplacementFallbackBuffer(HeaderInfo fallback) {
        if (fallback == null) {
            throw new NullArgumentException("fallback");
        }

        replacement = new StringFallbackBuffer(new EncoderReplacementFallback(fallback.getValue()));
    }

    private final StringFallbackBuffer replacement;

    @Override
    public final int getRemaining() {
        return replacement.getRemaining();
    }

    @Override
    public final void reset() {
        replacement.reset();
    }

    /**
     * Starts handing out the replacement for the bytes at index.
     *
     * @return true when there is replacement text to hand out
     */
    @Override
    public final boolean fallbackBytes(byte[] bytes, int index) {
        if (bytes == null) {
            throw new NullArgumentException("bytes");
        }
        return replacement.fallback((char) 0, index);
    }

    /**
     * Gets the next character of the replacement text.
     *
     * @return The next character, or the null character if no element remains.
     */
    @Override
    public final char getNextChar() {
        return replacement.getNextChar();
    }
}
