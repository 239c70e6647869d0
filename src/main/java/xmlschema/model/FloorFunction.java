package xmlschema.model;

final class FloorFunction extends ConstantExpression 
{	
	public FloorFunction(ArgumentList args) 
	{
		super(args);
		// Exactly one argument is allowed. Null args or a second argument throw
		// XPathSyntaxException after super has already run.
		if (args == null || args.getNext() != null)
		{
			throw new XPathSyntaxException("floor takes one arg");
		}
		operand = args.getFirst();
	}
	private XPathExpression operand;
	@Override
	public final Object evaluate(XPathContext ec)
	{
		// Math.floor keeps NaN and infinities.
		return Math.floor(operand.asNumber(ec));
	}
	@Override
	final boolean isStatic() {  return operand.isStatic();  }
	@Override
	public final double numberValue()
	{
		// Returns 0 when the operand has no value.
		if (hasValue())
		{
			return Math.floor(operand.numberValue());
		}
		return 0;
	}
	@Override
	public final boolean hasValue() 
	{
		return this.operand.hasValue();
	}
	@Override
	public final String toString()
	{
		return app.array.StringUtil.concat("floor(", operand.toString(),")");
	}
}
