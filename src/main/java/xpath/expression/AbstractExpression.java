package xpath.expression;

/**
 * A location step over an axis. Reverse and unordered axes give their nodes out of document
 * order, so the result must be sorted; forward axes inside the context node's subtree keep it.
 */
abstract class AbstractExpression extends NodeSetExpression {

	/**
	 * True when the axis gives its nodes out of document order.
	 */
	public abstract boolean isPositionalAxis();

	/**
	 * True when every node of the axis lies in the subtree of the context node.
	 */
	abstract boolean isForwardAxis();

	@Override
	public boolean requiresSorting() {
		return isPositionalAxis();
	}

	@Override
	final boolean isSubtree() {
		return isForwardAxis();
	}
}
