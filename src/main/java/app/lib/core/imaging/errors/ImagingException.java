package app.lib.core.imaging.errors;

/**
 * Thrown when an imaging operation (seeking, copying or creating an image part) cannot complete.
 */
public class ImagingException extends RuntimeException {
	public ImagingException(String message) {
		super(message);
	}

	public ImagingException(String message, Throwable cause) {
		super(message, cause);
	}
}
