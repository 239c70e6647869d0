/*
 * Node holding a two-dimensional Point2 grid and an owned rectangle buffer. The grid is stored by
 * reference and is null until setGrid is called.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public final
class PointGrid extends AbstractNode
{

	private Point2 [][]
		grid
	;

	private IntRectangle
		buffer
	=	new IntRectangle()
	;

	public final IntRectangle getBuffer()
	{
		return buffer;
	}

	public final void setGrid(Point2 value[][])
	{
		grid = value;
	}

	public final Point2 [][] getGrid()
	{
		return grid;
	}

	/**
	 * Passes the buffer to the argument's copyTo, and the buffer field is never reassigned.
	 */
	public final void renderTo(IntRectangle value)
	{
		value.copyTo(buffer);
	}

	public PointGrid()
	{
		super(8);
	}

	public PointGrid(BaseNode2 parent)
	{
		super(parent);
	}

}
