/*
 * Tagged node built either with a fixed kind code or under a parent.
 */
package app.codec.frame2;

public final
class FilterNode extends TaggedNode
{

	public FilterNode()
	{
		super(35);
	}

	public FilterNode(BaseNode2 parent)
	{
		super(parent);
	}

}
