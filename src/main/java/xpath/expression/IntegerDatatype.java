package xpath.expression;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.ValueSource;
import app.dex.util.access.ValueWrapper;

/**
 * Integer-valued datatype; unequal values are ordered by their full int value.
 */
class IntegerDatatype extends ReferenceEvaluator {
	@Override
	public int getTypeCode() {
		return 50;
	}

	@Override
	public Object parse(String s, NameTable nameTable, ConstraintInfo resolver) {
		return createValue(s, nameTable, resolver);
	}

	@Override
	ValueSource createValue(String chars, NameTable nameTable, ConstraintInfo resolver) {
		return new ValueWrapper<>(ValueConverter.toInt32(normalize(chars)));
	}

	/**
	 * Returns -1, 0 or 1 when both unwrapped values are Integers, and 2 when they can't be
	 * compared.
	 */
	@Override
	int compareValues(Object left, Object right) {
		left = DatatypeDef.unwrap(left);
		right = DatatypeDef.unwrap(right);
		if (left instanceof Integer
			&& right instanceof Integer) {
			Integer num = (Integer)left;
			Integer num2 = (Integer)right;
			if (ObjectChecks.isEqual(num, num2)) {
				return 0;
			}

			// The full int values are compared, so 0x10001 orders above 0x00002.
			if (num.intValue() < num2.intValue()) {
				return -1;
			}

			return 1;
		}

		return 2;
	}
}
