/*
 * Stateless node that only passes its fixed kind code to the base.
 */
package app.codec.frame2;

public final
class CircleNode extends BaseNode
{

	public CircleNode()
	{
		super(59);
	}

}
