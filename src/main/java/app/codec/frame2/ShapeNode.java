/*
 * Stateless node that only forwards its parent to the base constructor.
 */
package app.codec.frame2;

public final
class ShapeNode extends BaseNode
{

	public ShapeNode(BaseNode2 parent)
	{
		super(parent);
	}

}
