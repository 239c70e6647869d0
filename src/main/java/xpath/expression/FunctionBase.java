package xpath.expression;

/**
 * Base of the list types: a lexical value is a white space separated list of items.
 */
abstract class FunctionBase extends DatatypeDef
{
	FunctionBase()
	{
		kind = 2;
	}

	/**
	 * The items of the collapsed lexical value; an empty value has none.
	 */
	final String[] split(String s)
	{
		String collapsed = normalize(s);
		return collapsed.length() == 0 ? new String[0] : collapsed.split(" ");
	}
}
