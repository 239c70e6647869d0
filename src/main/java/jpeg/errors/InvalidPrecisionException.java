/*
 * Range exception raised with a fixed message stating that precision must be 16 or 32.
 */
package jpeg.errors;

import app.exceptions.ArgumentRangeException;

public class InvalidPrecisionException extends ArgumentRangeException {

	public InvalidPrecisionException() {
		super("Current precision value is 0, precision value must equal 16 or 32");
	}
}
