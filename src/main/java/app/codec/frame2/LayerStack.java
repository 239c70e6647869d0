/*
 * Node holding an array of Point2 layers and an owned rectangle buffer. setBounds and setPoints
 * are alternate names that delegate to renderTo and setLayers.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public final
class LayerStack extends AbstractNode
{

	private Point2 []
		layers
	;

	private IntRectangle
		buffer
	=	new IntRectangle()
	;

	public final IntRectangle getBuffer()
	{
		return buffer;
	}

	public final Point2 [] getLayers()
	{
		return layers;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through getLayers.
	 */
	public final void setLayers(Point2 value[])
	{
		layers = value;
	}

	public final void renderTo(IntRectangle value)
	{
		value.copyTo(buffer);
	}

	public LayerStack()
	{
		super(4);
	}

	public LayerStack(BaseNode2 parent)
	{
		super(parent);
	}

	public final void setBounds(IntRectangle value) {
		renderTo(value);
	}

	public final void setPoints(Point2[] value) {
		setLayers(value);
	}
}
