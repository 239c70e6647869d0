package encoding.charset;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;

public final class StringDecoderFallbackBuffer extends CharSource {

    private String replacement;
    private int position;
    private boolean fallbackActive;

    public StringDecoderFallbackBuffer(ValidatedString2 fallback) {
        if (fallback == null)
            throw new ArgumentNullException("fallback");
        replacement = fallback.getValue();
        position = 0;
    }

    @Override
    public final int length() {
        if (fallbackActive) {
            return replacement.length() - position;
        }
        return 0;
    }

    @Override
    public final boolean readInto(byte[] bytesUnknown, int index) {
        if (bytesUnknown == null) {
            throw new ArgumentNullException("bytesUnknown");
        }
        // A second readInto is refused only while chars from the previous one are still unread;
        // once drained or reset, the buffer may be armed again.
        if (fallbackActive && length() != 0) {
            throw new ArgumentRangeException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
        }
        if (index < 0 || bytesUnknown.length < index) {
            throw new ArgumentOutOfRangeException("index");
        }
        fallbackActive = true;
        position = 0;
        return replacement.length() > 0;
    }

    @Override
    public final char readChar() {
        if (!fallbackActive) {
            return '\0';
        }
        if (position >= replacement.length()) {
            return '\0';
        }
        return replacement.charAt(position++);
    }

    /**
     * Resets the DecoderFallbackBuffer to be empty
     */
    @Override
    public final void reset() {
        fallbackActive = false;
        position = 0;
    }

}
