package app.array.text;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.NullArgumentException;

/**
 * Represents a buffer for which a custom fallback operation is performed when encoding or decoding characters or bytes.
 */
@SuppressWarnings("all")
public final class StringFallbackBuffer extends FallbackBuffer {
    /**
     * Initializes a new instance of the string fallback buffer.
     */
    public StringFallbackBuffer(EncoderReplacementFallback fallback) {
        if (fallback == null) {
            throw new NullArgumentException("fallback");
        }

        fallbackText = fallback.getReplacement();
        position = 0;
    }

    private boolean inFallback;
    private int position;
    private String fallbackText;
    private boolean beginFallback(int index) {
        // A new fallback started while characters of the previous replacement are still unread
        // throws. Once the replacement is drained, another fallback may start without reset.
        if (inFallback && getRemaining() != 0) {
            throw new ArgumentOutOfRangeException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
        } else if (index < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }

        inFallback = true;
        position = 0;
        // Returns false for an empty replacement, meaning there is nothing to emit.
        return (fallbackText.length() > 0);
    }

    /**
     * Gets the number of elements remaining in the buffer.
     */
    @Override
    public final int getRemaining() {
        // Outside a fallback nothing counts as remaining, even when the replacement text is
        // nonempty.
        return inFallback ? fallbackText.length() - position : 0;
    }

    /**
     * Prepares for the next fallback.
     */
    @Override
    public final void reset() {
        inFallback = false;
        position = 0;
    }

    /**
     * Invoked when encoding fallback is enabled for the encoding.
     * 
     * @param ch The character to fallback.
     * @param index The character index to start fallback.
     * @return <c>true</c> if and only if source character is supported and it will be successfully processed.
     */
    @Override
    public final boolean fallback(char ch, int index) {
        return beginFallback(index);
    }

    /**
     * Gets the next character of the replacement text.
     * 
     * @return The next character, or the null character if no element remains.
     */
    @Override
    public final char getNextChar() {
        if (!inFallback) {
            return (char)0;
        } else if (position >= fallbackText.length()) {
            // The null character returned past the end cannot be told apart from a null character
            // inside the replacement, so getRemaining is the end test.
            return (char)0;
        }

        return fallbackText.charAt(position++);
    }
}
