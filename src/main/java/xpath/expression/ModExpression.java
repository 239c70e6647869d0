package xpath.expression;

/**
 * The XPath 'mod' operator: the remainder of a truncating division, with the sign of the
 * dividend.
 */
final class ModExpression extends CompressionException {
	public ModExpression(Expression2 left, Expression2 right) {
		super(left, right);
	}

	@Override
	public final double evaluateNumber(NodeIterator2 context) {
		return left.evaluateNumber(context) % right.evaluateNumber(context);
	}

	@Override
	protected final String getOperator() {
		return " mod ";
	}

	@Override
	public final double getNumberValue() {
		return isConstant() ? left.getNumberValue() % right.getNumberValue() : 0.0D;
	}
}
