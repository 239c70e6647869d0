package css.keywords;

import app.enums.FontFileValue;
import app.exceptions.ArgumentRangeException;

/**
 * FontFileValue has no keyword constants, so no token is in its range and no value has a keyword.
 */
final class FontFile extends KeywordParser<FontFileValue>
{
	@Override
	public final boolean parseInto(final String token, final FontFileValue[] value)
	{
		throw new ArgumentRangeException("token");
	}

	@Override
	public final String toKeyword(final FontFileValue value)
	{
		throw new ArgumentRangeException("value");
	}
}
