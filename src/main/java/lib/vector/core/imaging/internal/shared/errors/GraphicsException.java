package lib.vector.core.imaging.internal.shared.errors;

/**
 * Failure while building a graphics object; unchecked, so callers need not catch it.
 */
public class GraphicsException extends RuntimeException {
}
