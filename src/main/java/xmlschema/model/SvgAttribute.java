package xmlschema.model;

/**
 * The XPath <b>"round"</b> function: the closest integer, halves rounded up; NaN, the infinities
 * and zero are kept, and values from -0.5 up to 0 give negative zero.
 */
final class SvgAttribute extends ConstantExpression
{
	public SvgAttribute(ArgumentList args)
	{
		super(args);
		if (args == null || args.getNext() != null)
		{
			throw new XPathSyntaxException("round takes one arg");
		}
		operand = args.getFirst();
	}

	private XPathExpression operand;

	private static double round(double d)
	{
		if (Double.isNaN(d) || Double.isInfinite(d) || d == 0)
			return d;
		if (d < 0 && d >= -0.5)
			return -0.0;
		return Math.floor(d + 0.5);
	}

	@Override
	public final Object evaluate(XPathContext ec)
	{
		return round(operand.asNumber(ec));
	}

	@Override
	final boolean isStatic() {  return operand.isStatic();  }

	@Override
	public final double numberValue()
	{
		// Returns 0 when the operand has no value.
		if (hasValue())
		{
			return round(operand.numberValue());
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
		return app.array.StringUtil.concat("round(", operand.toString(), ")");
	}
}
