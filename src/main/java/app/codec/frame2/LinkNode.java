/*
 * Holds an index and a CmapTable reference, and can be built with a fixed kind code or under a
 * parent. The setters store values unchecked.
 */
package app.codec.frame2;

import codec.state.CmapTable;

public final
class LinkNode extends AbstractLink
{

	private int
		index
	;

	private CmapTable
		target
	;

	public final void setTarget(CmapTable value)
	{
		target = value;
	}

	public final CmapTable getTarget()
	{
		return target;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	public final int getIndex()
	{
		return index;
	}

	public LinkNode()
	{
		super(38);
	}

	public LinkNode(BaseNode2 parent)
	{
		super(parent);
	}

}
