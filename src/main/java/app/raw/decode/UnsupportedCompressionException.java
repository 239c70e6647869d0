package app.raw.decode;

import app.exceptions.NotSupportedException;

/**
 * Thrown when raw image data uses a compression scheme this decoder cannot read.
 */
public class UnsupportedCompressionException extends NotSupportedException {

    public UnsupportedCompressionException(String message) {
        super(message);
    }
}
