package app.files.stream;

import app.array.OsDetector;
import app.array.StringUtil;
import app.i18n.dates.LocaleConfig;
import app.array.text.TextBuilder;

/**
 * The exception that is thrown when an attempt to 
 * access a file that does not exist on disk fails.
 */
public class MissingFileException extends IoException {
	
	/**
	 * May be null; getMessage and toString use it only when it is set.
	 */
	private String fileName;
	
	/**
	 * Initializes a new instance of the MissingFileException 
	 * class with pre-defined text.
	 */
	public MissingFileException() {
		super("Unable to find the specified file.");
	}
	
	/**
	 * Initializes a new instance of the MissingFileException 
	 * class with a specified error message.
	 */
	public MissingFileException(String message) {
		super(message);
	}
	
	public MissingFileException(String message, String fileName) {
		super(message);
		this.fileName = fileName;
	}
		
	/**
	 * Initializes a new instance of the MissingFileException 
	 * class with a specified error message, file name and cause.
	 */
	public MissingFileException(String message, String fileName, Throwable cause) {
		super(message, cause);
		this.fileName = fileName;
	}
	
	@Override
	public String getMessage() {
		// The file-name template is used only when no message was given and a file name exists. A
		// message passed to a constructor always takes precedence.
		if((super.getMessage() == null) && (fileName != null)) {
			String format = 
			StringUtil.concatenate(
			"Could not load file or assembly '{0}' or one of", 
			" its dependencies. The system cannot find the", 
			" file specified.");
			// {0} is replaced by the file name, formatted with the current culture.
			return StringUtil.format(LocaleConfig.getCulture(), format, fileName);
		}
		
		return super.getMessage();
	}
	
	@Override
	public String toString() {
		TextBuilder sb = new TextBuilder("com.aspose.pdf.internal.ms.System.IO.FileNotFoundException");
		sb.appendFormat(": {0}", getMessage());
		String localString = this.fileName;
		// The file-name line is added only for a non-empty name. OsDetector.lineSeparator is appended
		// before each added line.
		if((localString != null) && (localString.length() > 0)) {
			sb.appendString(OsDetector.lineSeparator);
			sb.appendFormat("File name: '{0}'", this.fileName);
		}
		
		if(getCause() != null) {
			String message = getCause().getMessage();
			// Only the cause's message is included, not its stack trace.
			sb.appendFormat(" ---> {0}", message);
		}
		
		if(getStackTrace() != null) {
			StackTraceElement[] stackTrace = getStackTrace();
			int c = stackTrace.length;
			for(int i = 0; i < c; i++) {
				StackTraceElement element = stackTrace[i];
				sb.appendString(OsDetector.lineSeparator);
				sb.appendString(element.toString());
			}
		}
		
		return sb.toString();
	}
}
