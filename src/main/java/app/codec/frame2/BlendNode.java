/*
 * Record that owns one rectangle, which renderTo fills and getBuffer returns.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

public final
class BlendNode extends BaseRecord
{

	private IntRectangle
		buffer
	=	new IntRectangle()
	;

	/**
	 * Passes the owned buffer to the argument's copyTo, and the buffer field itself is never
	 * reassigned.
	 */
	public final void renderTo(IntRectangle value)
	{
		value.copyTo(buffer);
	}

	public final IntRectangle getBuffer()
	{
		return buffer;
	}

	public BlendNode()
	{
		super(29);
	}

	public BlendNode(BaseNode2 parent)
	{
		super(parent);
	}

}
