package xpath.expression;

/**
 * The boolean 'and' of two expressions; the right side is evaluated only when the left is true.
 */
final class AndExpression extends BooleanExpression {
	public AndExpression(Expression2 left, Expression2 right) {
		super(left, right);
	}

	@Override
	public final boolean evaluateBoolean(NodeIterator2 context) {
		return left.evaluateBoolean(context) && right.evaluateBoolean(context);
	}

	@Override
	public final boolean hasBooleanValue() {
		return isConstant() && left.hasBooleanValue() && right.hasBooleanValue();
	}

	@Override
	protected final String getOperator() {
		return "and";
	}
}
