/*
 * Integer-valued node with no state of its own, built under a parent.
 */
package app.codec.frame2;

public final
class RendererNode extends IntValueBase
{

	public RendererNode(BaseNode2 parent)
	{
		super(parent);
	}

}
