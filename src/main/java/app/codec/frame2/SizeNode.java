/*
 * Counted node that adds width and height integers. Both are zero until set and are stored without
 * checks.
 */
package app.codec.frame2;

public final
class SizeNode extends CountedNode
{

	private int
		height
	,	width
	;

	public final void setHeight(int value)
	{
		height = value;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public final void setWidth(int value)
	{
		width = value;
	}

	public SizeNode(BaseNode2 parent)
	{
		super(parent);
	}

}
