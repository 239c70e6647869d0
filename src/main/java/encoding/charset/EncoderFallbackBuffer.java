/*
 * Hands out replacement chars one per getNextChar call; reset stops only once a subclass returns
 * '\0'.
 */
package encoding.charset;

public abstract class EncoderFallbackBuffer {

    protected EncoderFallbackBuffer() {
    }

    public abstract int getRemaining();

    public abstract boolean fallback(char charUnknown, int index);

    public abstract char getNextChar();

    // Drains any pending replacement characters
    public void reset() {
        while (getNextChar() != '\0')
            ;
    }
}
