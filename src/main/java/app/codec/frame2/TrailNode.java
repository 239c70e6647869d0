/*
 * Node owning an IntRectangle path and a Size trail, both created with the node and never
 * replaced.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;

public final
class TrailNode extends AbstractNode
{

	private IntRectangle
		path
	=	new IntRectangle()
	;

	private Size
		trail
	=	new Size()
	;

	/**
	 * Both copy methods pass the owned object to the argument's copyTo, so the node keeps its own
	 * instances.
	 */
	public final void copyPathTo(IntRectangle value)
	{
		(value).copyTo(path);
	}

	public final Size getTrail()
	{
		return trail;
	}

	public final void drawTrail(Size value)
	{
		(value).copyTo(trail);
	}

	public final IntRectangle getPath()
	{
		return path;
	}

	public TrailNode()
	{
		super(44);
	}

	public TrailNode(BaseNode2 parent)
	{
		super(parent);
	}

}
