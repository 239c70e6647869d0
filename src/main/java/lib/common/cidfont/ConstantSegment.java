/*
 * Represents a run of consecutive codes that share one value; the run grows by one code at either
 * end when that value recurs, and it exports itself as first code, last code and value.
 */
package lib.common.cidfont;

import app.number.value.PdfObject;
import app.factory.PdfFactory;

final class ConstantSegment extends CodeRange
{
	private double value;

	public ConstantSegment(int n, int n1, double num)
	{
		super(n, n1);
		this.value = num;
	}

	@Override
	public final boolean canMerge(int n, double num)
	{
		boolean result;
		
		// With value 2 over codes 10..12, code 9, 11 or 13 with value 2 merges, while 14 or any
		// other value does not.
		if (value == num && (getFirstCode() - 1 == n || getLastCode() + 1 == n || isDefinedAt(n)))
			result = true;
		else
			result = false;
		
		return result;
	}

	@Override
	public final double valueFor(int n)
	{
		return isDefinedAt(n) ? value : 0;
	}

	@Override
	public final PdfObject[] getParts()
	{
		return new PdfObject[] {PdfFactory.createNumber(getFirstCode()), PdfFactory.createNumber(getLastCode()), PdfFactory.createRealObject(value)};
	}

	@Override
	protected final void store(int n, double num)
	{
		if (getFirstCode() - 1 == n)
			firstCode = n;
		
		if (getLastCode() + 1 == n)
			lastCode = n;
	}
}
