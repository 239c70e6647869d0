/*
 * Node carrying a single integer level, which is zero until setLevel is called.
 */
package app.codec.frame2;

public final
class LevelValueNode extends BaseNode
{

	private int
		 level
	;

	public final int getLevel()
	{
		return level;
	}

	public final void setLevel(int value)
	{
		level = value;
	}

	public LevelValueNode(BaseNode2 parent)
	{
		super(parent);
	}

}
