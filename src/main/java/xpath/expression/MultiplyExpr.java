package xpath.expression;

final class MultiplyExpr extends CompressionException
{
	public MultiplyExpr(Expression2 left, Expression2 right)
	{
		super(left, right);
	}

	@Override
	public final double evaluateNumber(NodeIterator2 context)
	{
		// Plain double multiplication, so NaN and infinities propagate; for example, 0 * Infinity
		// gives NaN.
		return leftOperand.evaluateNumber(context) * rightOperand.evaluateNumber(context);
	}

	@Override
	protected final String getOperator()
	{
		return "*";
	}

	@Override
	public final double numericValue()
	{
		// Only numeric operands are folded. Otherwise 0.0 is returned rather than a product.
		if (isNumeric())
		{
			return leftOperand.numericValue() * rightOperand.numericValue();
		} else
		{
			return 0.0D;
		}
	}
}
