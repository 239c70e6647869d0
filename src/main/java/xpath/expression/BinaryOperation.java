package xpath.expression;

/**
 * An expression of two operands joined by an operator.
 */
abstract class BinaryOperation extends Expression2 {
	protected Expression2 left;

	protected Expression2 right;

	protected BinaryOperation(Expression2 left, Expression2 right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * The operator as written, such as "or" or " div ".
	 */
	protected abstract String getOperator();

	/**
	 * The value is known before evaluation only when both operands' values are.
	 */
	@Override
	public boolean isConstant() {
		return left.isConstant() && right.isConstant();
	}

	/**
	 * Simplifies both operands in place and keeps this expression.
	 */
	@Override
	public Expression2 simplify() {
		left = left.simplify();
		right = right.simplify();
		return this;
	}

	@Override
	public String toString() {
		return left + " " + getOperator().trim() + " " + right;
	}
}
