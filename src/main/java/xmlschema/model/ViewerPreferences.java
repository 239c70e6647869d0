package xmlschema.model;

/**
 * Base of the built-in schema datatypes: the tokenized type, the type code, the white space
 * handling of lexical values and the parse of a lexical value into a typed value.
 */
public abstract class ViewerPreferences
{
	/**
	 * White space handling of lexical values: 0 preserve, 1 replace, 2 collapse.
	 */
	int mode;

	/**
	 * The tokenized type: 0 CDATA, 1 ID, 2 IDREF, ... 12 none.
	 */
	public abstract int typeCode();

	/**
	 * The type code of the datatype (12 string, 13 boolean, 15 float, 20 date, ...).
	 */
	public abstract int priority();

	public abstract Object parseValue(String s, RowInfo nameTable, NamespaceResolver resolver);

	final String normalize(String s)
	{
		return normalize(s, mode);
	}

	/**
	 * Replace turns each tab, line feed and carriage return into a space; collapse also drops
	 * leading and trailing spaces and folds each run of spaces into one.
	 */
	public static String normalize(String s, int whitespace)
	{
		if (s == null || whitespace == 0)
		{
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		boolean pendingSpace = false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			boolean space = c == ' ' || c == '\t' || c == '\n' || c == '\r';
			if (whitespace == 1)
			{
				sb.append(space ? ' ' : c);
			}
			else if (space)
			{
				pendingSpace = sb.length() > 0;
			}
			else
			{
				if (pendingSpace)
				{
					sb.append(' ');
					pendingSpace = false;
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
