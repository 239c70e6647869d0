package xpath.expression;

/**
 * The unary minus of an expression.
 */
final class NegateExpression extends Expression2 {
	private Expression2 operand;

	public NegateExpression(Expression2 operand) {
		this.operand = operand;
	}

	@Override
	public final Object evaluate(NodeIterator2 context) {
		return Double.valueOf(evaluateNumber(context));
	}

	@Override
	public final double evaluateNumber(NodeIterator2 context) {
		return -operand.evaluateNumber(context);
	}

	@Override
	public final int getType() {
		return 0;
	}

	@Override
	public final boolean isConstant() {
		return operand.isConstant();
	}

	@Override
	public final double getNumberValue() {
		return isConstant() ? -operand.getNumberValue() : 0.0D;
	}

	@Override
	public final Expression2 simplify() {
		operand = operand.simplify();
		return this;
	}

	@Override
	public final String toString() {
		return "- " + operand;
	}
}
