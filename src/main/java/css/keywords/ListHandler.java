package css.keywords;

import app.enums.ListValue;
import app.exceptions.ArgumentRangeException;

/**
 * ListValue has no keyword constants, so no token is in its range and no value has a keyword.
 */
final class ListHandler extends KeywordParser<ListValue>
{
	@Override
	public final boolean parseInto(final String token, final ListValue[] value)
	{
		throw new ArgumentRangeException("token");
	}

	@Override
	public final String toKeyword(final ListValue value)
	{
		throw new ArgumentRangeException("value");
	}
}
