package lib.common.cidfont;

/**
 * A run of consecutive codes, each with its own width. For example, start 10 with widths [500,
 * 600] covers codes 10 to 11.
 */
final class FrameHeader extends CodeRange
{
	private app.collections.GrowableList widths = new app.collections.GrowableList();

	private app.number.value.ListTag font;

	public FrameHeader(int codePoint, app.number.value.ListTag width)
	{
		// The last code is first + count - 1, so an empty width list puts the last code below the
		// first.
		super(codePoint, codePoint + width.getCount() - 1);
		for (int i = 0; i < width.getCount(); i++)
		{
			widths.add(width.get(i).asNumber().getDoubleValue());
		}
		font = width;
	}

	@Override
	public final boolean canMerge(int codePoint, double width)
	{
		// Accepts a code next to either end or already inside the run; the width argument is never
		// compared.
		if (getFirstCode() - 1 == codePoint || getLastCode() + 1 == codePoint)
		{
			return true;
		}
		else if (isDefinedAt(codePoint))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final double valueFor(int codePoint)
	{
		// Codes outside the run report width 0.
		return (isDefinedAt(codePoint)) ? (Double)widths.get(codePoint - getFirstCode()) : 0.0;
	}

	@Override
	public final app.number.value.PdfObject[] getParts()
	{
		return new app.number.value.PdfObject[] {app.factory.PdfFactory.createNumber(getFirstCode()),app.factory.PdfFactory.createNumberArray(font,(double[])app.array.SystemArray.rawArray(widths.toArray(app.collect.ObjectUtil.typeOf(double.class))))};
	}

	@Override
	protected final void store(int codePoint, double width)
	{
		// Prepending shifts every index by one, which keeps widths[code - first] aligned.
		if (getFirstCode() - 1 == codePoint)
		{
			firstCode = codePoint;
			widths.insert(0, width);
		}
		if (getLastCode() + 1 == codePoint)
		{
			lastCode = codePoint;
			widths.add(width);
		}
	}
}
