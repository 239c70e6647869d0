package xpath.expression;

final class MinusExpression extends CompressionException {
	public MinusExpression(Expression2 left, Expression2 right) {
		super(left, right);
	}

	@Override
	public final double evaluateNumber(NodeIterator2 context) {
		return left.evaluateNumber(context) - right.evaluateNumber(context);
	}

	@Override
	protected final String getOperator() {
		return "-";
	}

	@Override
	public final double getNumberValue() {
		return isConstant() ? left.getNumberValue() - right.getNumberValue() : 0.0D;
	}
}
