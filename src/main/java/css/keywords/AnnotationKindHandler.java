package css.keywords;

import app.pdf.AnnotationKind;
import app.exceptions.ArgumentRangeException;

/**
 * AnnotationKind has no keyword constants, so no token is in its range and no value has a keyword.
 */
final class AnnotationKindHandler extends KeywordParser<AnnotationKind>
{
	@Override
	public final boolean parseInto(final String token, final AnnotationKind[] value)
	{
		throw new ArgumentRangeException("token");
	}

	@Override
	public final String toKeyword(final AnnotationKind value)
	{
		throw new ArgumentRangeException("value");
	}
}
