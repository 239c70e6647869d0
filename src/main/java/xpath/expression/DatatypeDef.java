package xpath.expression;

import app.dex.util.access.ValueWrapper;
import xmlschema.model.ViewerPreferences;

/**
 * Base of the built-in simple types: the white space handling of lexical values, the facets a
 * type allows, the parse of a lexical value and the order of two typed values.
 */
class DatatypeDef extends Datatype
{
	/** Facets of the date, time and duration types: pattern, enumeration, white space, bounds. */
	static final int dateTimeFacets = 1016;

	/** Facets of the decimal types: those of dateTimeFacets and the digit counts. */
	static final int decimalFacets = 4088;

	/**
	 * White space handling of lexical values: 0 preserve, 1 replace, 2 collapse.
	 */
	int kind;

	@Override
	public int getRank()
	{
		return 12;
	}

	@Override
	public int getTypeCode()
	{
		return 10;
	}

	/**
	 * Pattern and white space.
	 */
	int getFacetFlags()
	{
		return 40;
	}

	public Object parse(String s, NameTable nameTable, ConstraintInfo resolver)
	{
		return normalize(s);
	}

	/**
	 * -1, 0 or 1 for ordered values, 2 when the two cannot be ordered.
	 */
	int compareValues(Object left, Object right)
	{
		return 2;
	}

	static Object unwrap(Object value)
	{
		return value instanceof ValueWrapper ? ((ValueWrapper) value).getValue() : value;
	}

	/**
	 * The lexical value with its white space handled as kind says.
	 */
	final String normalize(String s)
	{
		return ViewerPreferences.normalize(s, kind);
	}
}
