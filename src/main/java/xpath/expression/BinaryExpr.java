package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * Path expression of the form left/right: right is evaluated from each node of left.
 */
final class BinaryExpr extends NodeSetExpression {

	public Expression2 left;

	public NodeSetExpression right;

	public BinaryExpr(Expression2 left, NodeSetExpression right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * Left nodes that do not contain each other, stepped within each node's subtree, give their
	 * nodes in document order as they come; otherwise the nodes are sorted and repeats dropped.
	 */
	@Override
	public final Object evaluate(NodeIterator2 iterator) {
		NodeIterator2 leftIterator = left.evaluateNodeSet(iterator);
		if (left.isLiteral() && right.isSubtree() && !left.requiresSorting() && !right.requiresSorting()) {
			return new ChildIterator(leftIterator, right);
		}
		return new PathIterator(leftIterator, right);
	}

	@Override
	final boolean isLiteral() {
		return left.isLiteral() && right.isLiteral();
	}

	@Override
	final boolean isSubtree() {
		return left instanceof NodeSetExpression && ((NodeSetExpression) left).isSubtree() && right.isSubtree();
	}

	@Override
	public final String toString() {
		return SystemStrings.concatAll(left.toString(), "/", right.toString());
	}

	@Override
	public final Expression2 simplify() {
		left = left.simplify();
		right = (NodeSetExpression) right.simplify();
		return this;
	}
}
