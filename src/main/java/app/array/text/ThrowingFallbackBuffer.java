package app.array.text;

/**
 * Represents a fallback buffer that rejects every character it is given.
 */
@SuppressWarnings("all")
public final class ThrowingFallbackBuffer extends FallbackBuffer {
    /**
     * Gets the number of elements remaining in the buffer.
     */
    @Override
    public final int getRemaining() {
        return 0;
    }

    /**
     * Always fails with an exception for the given character.
     * 
     * @param ch The character to fallback.
     * @param index The character index to start fallback.
     * @return Never returns normally.
     */
    @Override
    public final boolean fallback(char ch, int index) {
        // Every call throws with the rejected character and its index, so this buffer never yields
        // replacement characters and getRemaining stays 0.
        throw new FallbackException(null, ch, index);
    }

    /**
     * Gets the next character from the buffer.
     * 
     * @return Always the null character, since no element remains.
     */
    @Override
    public final char getNextChar() {
        return (char)0;
    }
}
