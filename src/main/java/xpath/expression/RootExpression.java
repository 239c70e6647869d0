package xpath.expression;

/**
 * The root of the document that holds the context node, written '/'.
 */
final class RootExpression extends NodeSetExpression {

	@Override
	public final Object evaluate(NodeIterator2 iterator) {
		NodeCursor root = Axis.contextNode(iterator).copy3();
		root.moveToEnd();
		return new Axis.AxisIterator(root, iterator.getContext(), 12);
	}

	@Override
	final boolean isLiteral() {
		return true;
	}

	@Override
	final boolean isSubtree() {
		return false;
	}

	@Override
	public final String toString() {
		return "";
	}
}
