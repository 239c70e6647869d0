/*
 * Layout node holding one integer value, which is zero until setValue is called.
 */
package app.codec.frame2;

public final
class ValueNode extends LayoutBase
{

	private int
		value
	;

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value)
	{
		this.value = value;
	}

	public ValueNode(BaseNode2 parent)
	{
		super(parent);
	}

}
