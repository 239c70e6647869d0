/*
 * Records what a ShapeMapper receives: map keeps the target int array by reference and copies the
 * rectangle and both points into fields this object owns, so getValues returns the last array
 * drawn into.
 */
package color;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class CapturingFilter implements ShapeMapper
{

	/**
	 * Null until map first runs.
	 */
	private int[] values;

	public final int[] getValues(){return values;}

	private final IntRectangle inputState;
	private final Point2 outputBuffer;
	private final Point2 tempBuffer;


	public CapturingFilter()
	{
		inputState = new IntRectangle();
		outputBuffer = new Point2();
		tempBuffer = new Point2();
	}


	@Override
	public final void map(IntRectangle baseStorage, int[] targetArray, Point2 firstVector, Point2 secondVector)
	{
		values = targetArray;
		baseStorage.copyTo(inputState);
		firstVector.copyTo(outputBuffer);
		secondVector.copyTo(tempBuffer);
	}


}
