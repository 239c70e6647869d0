/*
 * Stateless node that only passes its fixed kind code to the base.
 */
package app.codec.frame2;

public final
class RectNode extends BaseNode
{

	public RectNode()
	{
		super(65);
	}

}
