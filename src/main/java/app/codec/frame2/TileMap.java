/*
 * Node holding a Point2 array of tiles and an owned rectangle buffer. The tile array is stored as
 * given and is null until setTiles is called.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public final
class TileMap extends AbstractNode
{

	private Point2 []
		tiles
	;

	private IntRectangle
		buffer
	=	new IntRectangle()
	;

	public final IntRectangle getBuffer()
	{
		return buffer;
	}

	public final Point2 [] getTiles()
	{
		return tiles;
	}

	public final void setTiles(Point2 value[])
	{
		tiles = value;
	}

	/**
	 * Passes the buffer to the argument's copyTo, and the field itself is never reassigned.
	 */
	public final void renderTo(IntRectangle value)
	{
		value.copyTo(buffer);
	}

	public TileMap()
	{
		super(89);
	}

	public TileMap(BaseNode2 parent)
	{
		super(parent);
	}

}
