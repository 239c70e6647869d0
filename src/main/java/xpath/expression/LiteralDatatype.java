package xpath.expression;

import app.arrays.dynamic.ValueSource;

/**
 * Base of the signed integer types, which build their typed value in parseString.
 */
abstract class LiteralDatatype extends DatatypeDef
{
	LiteralDatatype()
	{
		kind = 2;
	}

	abstract ValueSource parseString(String s, NameTable nameTable, ConstraintInfo resolver);
}
