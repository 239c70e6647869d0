package xpath.expression;

/**
 * A compiled XPath expression: the expression tree and the namespace bindings its prefixes are
 * resolved with.
 */
class ExpressionEvaluator extends Expression {
	private Expression2 expression;
	private ConstraintInfo context;

	ExpressionEvaluator() {
	}

	final void setExpression(Expression2 expression) {
		this.expression = expression;
	}

	final void setContext(ConstraintInfo context) {
		this.context = context;
	}

	/**
	 * The bindings given at compile time or by write, or null.
	 */
	final NamespaceContext defaultContext() {
		ConstraintInfo c = context;
		return c == null ? null : c::getPrefix;
	}

	/**
	 * The nodes the expression selects from the node of selection.
	 */
	final NodeIterator select(NodeIterator2 selection) {
		return expression.evaluateNodeSet(selection);
	}

	@Override
	public void write(XmlSink sink) {
		context = sink;
	}

	@Override
	public String toString() {
		return String.valueOf(expression);
	}
}
