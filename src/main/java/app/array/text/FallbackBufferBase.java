package app.array.text;

/**
 * Provides a fallback buffer for scenarios where a custom fallback operation is performed when encoding or decoding characters or bytes.
 */
@SuppressWarnings("all")
public abstract class FallbackBufferBase {
    /**
     * Initializes a new instance of the fallback buffer.
     */
    protected FallbackBufferBase() {
    }

    /**
     * Gets the number of elements remaining in the buffer.
     */
    public abstract int getRemaining();

    /**
     * Prepares for the next fallback.
     */
    public void reset() {
    }

    /**
     * Invoked when encoding fallback is enabled for the encoding.
     * 
     * @param bytes The bytes to fallback.
     * @param index The byte index to start fallback.
     * @return <c>true</c> if and only if source character is supported and it will be successfully processed.
     */
    public abstract boolean fallbackBytes(byte[] bytes, int index);

    /**
     * Gets the next character from the buffer.
     * 
     * @return The next character.
     */
    public abstract char getNextChar();
}
