/*
 * Stores height, depth and offset integers for a node built under a parent. All three start at
 * zero and are set without range checks.
 */
package app.codec.frame2;

public final
class BoxNode extends BaseNode
{

	private int
		height
	,	depth
	,	offset
	;

	public final void setOffset(int value)
	{
		offset = value;
	}

	public final int getHeight()
	{
		return height;
	}

	public final int getOffset()
	{
		return offset;
	}

	public final void setHeight(int value)
	{
		height = value;
	}

	public final int getDepth()
	{
		return depth;
	}

	public final void setDepth(int value)
	{
		depth = value;
	}

	public BoxNode(BaseNode2 parent)
	{
		super(parent);
	}

}
