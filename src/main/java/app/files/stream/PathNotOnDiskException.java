package app.files.stream;

/**
 * The exception that is thrown when a request is 
 * made for a file on a path that is not on the disk.
 */
public class PathNotOnDiskException extends IoException {
	
	/**
	 * Initializes a new instance of the PathNotOnDiskException 
	 * class with pre-defined text.
	 */
	public PathNotOnDiskException() {
		super("Attempted to access a path that is not on the disk.");
	}
	
	/**
	 * Initializes a new instance of the PathNotOnDiskException 
	 * class with a specified error message.
	 */
	public PathNotOnDiskException(String message) {
		// The message is passed on unchanged.
		super(message);
	}
	
}
