package app.vendor.imaging.internal.engine.core.exceptions;

/**
 * Thrown when a font or a font-based renderer cannot be created.
 */
public class FontCreationException extends RuntimeException {
    public FontCreationException() {
        super();
    }
}
