package xmlschema.model;

import app.array.ValueSource;
import app.collect.Token;

import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * Reads the lexical forms of the boolean, double and nonNegativeInteger types.
 */
final class ValueParser
{
	private static final Pattern DOUBLE = Pattern.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?");

	private ValueParser()
	{
	}

	static boolean convert(String s)
	{
		if ("true".equals(s) || "1".equals(s))
		{
			return true;
		}
		if ("false".equals(s) || "0".equals(s))
		{
			return false;
		}
		throw new XmlException("'" + s + "' is not a valid boolean.");
	}

	static double parseNumber(String s)
	{
		if ("INF".equals(s))
		{
			return Double.POSITIVE_INFINITY;
		}
		if ("-INF".equals(s))
		{
			return Double.NEGATIVE_INFINITY;
		}
		if ("NaN".equals(s))
		{
			return Double.NaN;
		}
		if (!DOUBLE.matcher(s).matches())
		{
			throw new XmlException("'" + s + "' is not a valid double.");
		}
		return Double.parseDouble(s);
	}

	static ValueSource toValueSource(String s)
	{
		BigInteger value = new BigInteger(s.startsWith("+") ? s.substring(1) : s);
		if (value.signum() < 0)
		{
			throw new XmlException("'" + s + "' is not a valid nonNegativeInteger.");
		}
		return new Token<>(value);
	}
}
