package xpath.expression;

import app.arrays.dynamic.ValueSource;

/**
 * Base of the unsigned integer types, which build their typed value in createValue.
 */
abstract class RecordBase extends DatatypeDef
{
	RecordBase()
	{
		kind = 2;
	}

	abstract ValueSource createValue(String s, NameTable nameTable, ConstraintInfo resolver);
}
