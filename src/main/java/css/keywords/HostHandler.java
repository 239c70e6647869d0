package css.keywords;

import app.enums.HostValue;
import app.exceptions.ArgumentRangeException;

/**
 * HostValue has no keyword constants, so no token is in its range and no value has a keyword.
 */
final class HostHandler extends KeywordParser<HostValue>
{
	@Override
	public final boolean parseInto(final String token, final HostValue[] value)
	{
		throw new ArgumentRangeException("token");
	}

	@Override
	public final String toKeyword(final HostValue value)
	{
		throw new ArgumentRangeException("value");
	}
}
