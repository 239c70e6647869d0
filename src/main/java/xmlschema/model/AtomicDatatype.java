package xmlschema.model;

import app.array.ValueSource;

/**
 * Base of the unsigned integer types, which build their typed value in createAtomicValue.
 */
abstract class AtomicDatatype extends NonNegativeIntegerType
{
	abstract ValueSource createAtomicValue(String s, RowInfo nameTable, NamespaceResolver resolver);

	/**
	 * The lexical value, white space collapsed, read as a long.
	 */
	final long parseLong(String s)
	{
		return IpAddress.parseLong(normalize(s));
	}
}
