package css.keywords;

import app.enums.FontSourceValue;
import app.exceptions.ArgumentRangeException;

/**
 * FontSourceValue has no keyword constants, so no token is in its range and no value has a keyword.
 */
final class FontSource extends KeywordParser<FontSourceValue>
{
	@Override
	public final boolean parseInto(final String token, final FontSourceValue[] value)
	{
		throw new ArgumentRangeException("token");
	}

	@Override
	public final String toKeyword(final FontSourceValue value)
	{
		throw new ArgumentRangeException("value");
	}
}
