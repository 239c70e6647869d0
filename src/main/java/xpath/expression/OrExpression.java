package xpath.expression;

final class OrExpression extends BooleanExpression {
	public OrExpression(Expression2 left, Expression2 right)
	{
		super(left, right);
	}
	
	@Override
	public final boolean evaluateBoolean(NodeIterator2 context)
	{
		// Short-circuits: right is evaluated only when left is false.
		return left.evaluateBoolean(context) || right.evaluateBoolean(context);
	}
	
	@Override
	public final boolean hasBooleanValue()
	{
		// True only when this is constant and at least one side has a boolean value.
		if (isConstant()) 
		{
			return left.hasBooleanValue() || right.hasBooleanValue();
		}
		
		return false;
	}
	
	@Override
	protected final String getOperator()
	{
		return "or";
	}
}
