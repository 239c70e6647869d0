/*
 * Typed record with an integer level and an owned rectangle. renderTo fills the rectangle through
 * the argument's copyTo, and no getter exposes it.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

public final
class LevelNode extends TypedRecord
{

	private int
		level
	;

	private IntRectangle
		buffer
	=	new IntRectangle()
	;

	public final void renderTo(IntRectangle value)
	{
		value.copyTo(buffer);
	}

	public final void setLevel(int value)
	{
		level = value;
	}

	public final int getLevel()
	{
		return level;
	}

	public LevelNode(BaseNode2 parent)
	{
		super(parent);
	}

}
