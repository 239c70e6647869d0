package xpath.expression;

/**
 * An expression filtered by a predicate, 'expr[pred]': a node is kept when the predicate, taken
 * at that node with its position in expr, is true; a number predicate keeps the node at that
 * position.
 */
final class FilterExpression extends NodeSetExpression {
	private Expression2 expression;
	private Expression2 predicate;

	public FilterExpression(Expression2 expression, Expression2 predicate) {
		this.expression = expression;
		this.predicate = predicate;
	}

	@Override
	public final Object evaluate(NodeIterator2 iterator) {
		return new Filter(expression.evaluateNodeSet(iterator), predicate);
	}

	@Override
	public final boolean requiresSorting() {
		return expression.requiresSorting();
	}

	@Override
	final boolean isLiteral() {
		return expression.isLiteral();
	}

	@Override
	final boolean isSubtree() {
		return expression instanceof NodeSetExpression && ((NodeSetExpression) expression).isSubtree();
	}

	@Override
	public final Expression2 simplify() {
		expression = expression.simplify();
		predicate = predicate.simplify();
		return this;
	}

	@Override
	public final String toString() {
		return expression + "[" + predicate + "]";
	}

	static final class Filter extends NodeIterator2 {
		private final NodeIterator2 source;
		private final Expression2 predicate;

		Filter(NodeIterator2 source, Expression2 predicate) {
			super(source.getContext());
			this.source = source;
			this.predicate = predicate;
		}

		private Filter(Filter other) {
			super(other);
			source = (NodeIterator2) other.source.copy2();
			predicate = other.predicate;
		}

		@Override
		public final NodeIterator copy2() {
			return new Filter(this);
		}

		@Override
		public final NodeCursor current() {
			return position() == 0 ? null : source.current();
		}

		@Override
		public final boolean isReverse() {
			return source.isReverse();
		}

		@Override
		public final boolean moveNextCore() {
			while (source.moveNext()) {
				boolean keep;
				if (predicate.getResultType() == 0) {
					keep = predicate.evaluateNumber(source) == source.position();
				} else {
					keep = predicate.evaluateBoolean(source);
				}
				if (keep) return true;
			}
			return false;
		}
	}
}
