package xpath.expression;

import app.arrays.dynamic.ValueSource;

/**
 * Base of the small integer types, which build their typed value in parseTypedValue.
 */
abstract class NumericValueType extends DatatypeDef
{
	NumericValueType()
	{
		kind = 2;
	}

	abstract ValueSource parseTypedValue(String s, NameTable nameTable, ConstraintInfo resolver);
}
