/*
 * Abstract parent of ActionNode and LinkNode; both of its constructors only forward to BaseNode2.
 */
package app.codec.frame2;

public abstract
class AbstractLink extends BaseNode2
{

	protected AbstractLink(int kind)
	{
		super(kind);
	}

	protected AbstractLink(BaseNode2 parent)
	{
		super(parent);
	}

};
