package css.keywords;

import app.enums.ListStyleTypeKeyword;
import app.exceptions.ArgumentRangeException;

/**
 * ListStyleTypeKeyword has no keyword constants, so no token is in its range and no value has a keyword.
 */
final class ListStyleTypeKeywordHandler extends KeywordParser<ListStyleTypeKeyword>
{
	@Override
	public final boolean parseInto(final String token, final ListStyleTypeKeyword[] value)
	{
		throw new ArgumentRangeException("token");
	}

	@Override
	public final String toKeyword(final ListStyleTypeKeyword value)
	{
		throw new ArgumentRangeException("value");
	}
}
