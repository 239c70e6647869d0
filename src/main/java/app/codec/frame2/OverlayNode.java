/*
 * Record owning a rectangle buffer that renderTo fills and getBuffer returns.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

public final
class OverlayNode extends BaseRecord
{

	private IntRectangle buffer;

	public final void renderTo(IntRectangle value)
	{
		value.copyTo(buffer);
	}

	public final IntRectangle getBuffer()
	{
		return buffer;
	}

	public OverlayNode(BaseNode2 parent)
	{
		super(parent);
		// The buffer is created only after the base constructor returns, so it is null while that
		// constructor runs.
		buffer = new IntRectangle();
	}

}
