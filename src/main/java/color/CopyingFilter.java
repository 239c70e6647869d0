/*
 * Adapts a DrawingContext to ShapeMapper: map has the context draw into a private CapturingFilter,
 * then copies the captured ints into the caller's array.
 */
package color;

import lib.common.geometry.DrawingContext;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class CopyingFilter implements ShapeMapper
{
	private DrawingContext sourceFilter;
	private CapturingFilter buffer;



	public CopyingFilter(DrawingContext filter)
	{
		sourceFilter = filter;
		buffer = new CapturingFilter();
	}




	@Override
	public final void map(IntRectangle baseStorage, int[] targetArray, Point2 firstVector, Point2 secondVector)
	{
		sourceFilter .drawShape(baseStorage .copy(), buffer);
		// Copies targetArray.length ints, so the captured array must be at least that long.
		System.arraycopy(buffer .getValues(), 0, targetArray, 0, targetArray .length);
	}
}
