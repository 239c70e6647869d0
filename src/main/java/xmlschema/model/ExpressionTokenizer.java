package xmlschema.model;

import app.array.ValueSource;

import java.math.BigDecimal;

/**
 * Base of the integer types: white space collapses, and each type builds its typed value in
 * createExpression.
 */
abstract class ExpressionTokenizer extends TokenizerBase
{
	ExpressionTokenizer()
	{
		mode = 2;
	}

	abstract ValueSource createExpression(String s, RowInfo nameTable, NamespaceResolver resolver);

	/**
	 * The lexical value, white space collapsed, read as a decimal number.
	 */
	final BigDecimal parse(String s)
	{
		return new BigDecimal(normalize(s));
	}
}
