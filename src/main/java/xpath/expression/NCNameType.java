/*
 * Datatype for NCName values: parse checks the string with NameChecker and returns it unchanged or
 * throws.
 */
package xpath.expression;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;

final class NCNameType extends NameDatatype {
	public final int getTypeCode() {
		return 37;
	}

	public final Object parse(String value, NameTable context, ConstraintInfo constraint) {
		if (!NameChecker.isValidNCName(value)) {
			// The message puts the rejected input between single quotes.
			throw new ArgumentRangeException(SystemStrings.concatAll("'", value, "' is an invalid NCName."));
		} else {
			return value;
		}
	}

	public final int getRank() {
		return 1;
	}
}
