/*
 * Layout node holding one integer weight, which is zero until setWeight is called.
 */
package app.codec.frame2;

public final
class WeightNode extends LayoutBase
{

	private int
		weight
	;

	public final int getWeight()
	{
		return weight;
	}

	public final void setWeight(int value)
	{
		weight = value;
	}

	public WeightNode(BaseNode2 parent)
	{
		super(parent);
	}

}
