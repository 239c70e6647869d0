package app.files.stream;

/**
 * Thrown when reading past the end of a stream.
 */
public class EndOfStreamException extends IoException {

	// constructors //
	/////////////////////////////////////////////////////////////////////////////////////

	public EndOfStreamException() {
		// Default message for a read that runs past the end.
		super("Attempted to read past the end of the stream.");
	}

	public EndOfStreamException(String s, Throwable e) {
		super(s, e);
	}

}
