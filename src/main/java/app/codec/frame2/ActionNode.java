/*
 * Holds an integer index and a MaxpTable reference for a node built under a parent. The setters
 * store values as given, and the target stays null until setTarget is called.
 */
package app.codec.frame2;

import codec.state.MaxpTable;

public final
class ActionNode extends AbstractLink
{

	private int
		index
	;

	private MaxpTable
		target
	;

	public final void setTarget(MaxpTable value)
	{
		target = value;
	}

	public final MaxpTable getTarget()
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

	public ActionNode(BaseNode2 parent)
	{
		super(parent);
	}

}
