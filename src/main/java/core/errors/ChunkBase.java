/*
 * Exception type that carries an integer result code to its superclass, using a fixed default code
 * when none is given.
 */
package core.errors;

import app.messages.FormattedException;
import flags.Marker;

/**
 * Represents an error carrying a result code.
 */
@Marker
public class ChunkBase extends FormattedException
{
	public ChunkBase() {
		super(0x80004005);
	}
	
	public ChunkBase(final int hRes) {
		super(hRes);
	}
	
	public ChunkBase(final int hRes, final String message) {
		super(hRes, message);
	}
	
	/**
	 * Adds nothing to the superclass message.
	 */
	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
