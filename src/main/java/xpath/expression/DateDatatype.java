/*
 * Datatype for calendar dates. Text is normalized and parsed only in the exact yyyy-MM-dd form.
 * Two DateTime values compare as -1, 0 or 1, and any other pair gives 2.
 */
package xpath.expression;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.ValueSource;

final class DateDatatype extends DatatypeDef {

	DateDatatype() {
		kind = 2;
	}

	@Override
	public final int getTypeCode() {
		return 20;
	}

	@Override
	public final Object parse(String chars, NameTable xmlreader, ConstraintInfo configuration) {
		return parseDate(chars, xmlreader, configuration);
	}

	final ValueSource parseDate(String s, NameTable xmlreader, ConstraintInfo context) {
		// Only the exact yyyy-MM-dd form is parsed, after normalize has run on the text.
		return DateTime.parseExact(normalize(s), "yyyy-MM-dd", null);
	}

	@Override
	final int compareValues(Object left, Object right) {
		if (left instanceof DateTime) {
			if (right instanceof DateTime) {
				DateTime dateTime = (DateTime)left;
				int num = DateTime.compare(dateTime.getTimeValue(), ((DateTime)right).getTimeValue());
				// The raw compare result is reduced to its sign, so callers see only -1, 0 or 1.
				if (num < 0) {
					return -1;
				}

				if (num > 0) {
					return 1;
				}

				return 0;
			}
		}

		// Reached when either value is not a DateTime, null included.
		return 2;
	}

	@Override
	public final int getRank() {
		return 0;
	}

	@Override
	final int getFacetFlags() {
		return DatatypeDef.dateTimeFacets;
	}
}
