package xmlschema.model;

/**
 * Evaluates an expression for each node of a base iterator and yields
 * the nodes of each result in turn.
 */
final class PredicateIterator
	extends XPathContext {

	private XPathContext baseIterator;

	private XPathContext currentIterator;
	private NodeCursor currentPredicate;
	private AbstractNodeKind nodeKind;

	public PredicateIterator(XPathContext baseIterator,
			AbstractNodeKind nodeKind) {
		super(baseIterator.getNamespaceResolver());
		this.baseIterator = baseIterator;
		this.nodeKind = nodeKind;
	}

	private PredicateIterator(PredicateIterator other)
	{
		super(other);
		this.nodeKind = other.nodeKind;
		// Base and inner iterators are copied so the copy moves independently; its
		// currentPredicate starts null and is rebuilt on the next move.
		this.baseIterator = (XPathContext)other.baseIterator
			.copy();
		if (other.currentIterator != null)
			this.currentIterator = (XPathContext)other.currentIterator
				.copy();
	}

	@Override
	public final NodeIterator2 copy() {
		return new PredicateIterator(this);
	}

	@Override
	public final NodeCursor getNode() {
		// Before the first move there is no current node.
		if (getPosition() == 0) return null;
		return currentPredicate;
	}

	@Override
	public final boolean moveNextCore() {
		// Skips base nodes whose result is empty; ends only when the base iterator runs out.
		while (currentIterator == null ||
				!currentIterator.moveDown())
		{
			if (!baseIterator.moveDown()) return false;

			currentIterator = nodeKind.evaluateNodeSet(baseIterator);
		}

		// One cursor is reused by moving it to each new node; a duplicate is made only on the
		// first move or when moveTo fails.
		if (currentPredicate == null ||
				!currentPredicate.moveTo(
					currentIterator.getNode()))
		{
			currentPredicate = currentIterator.getNode()
				.copy();
		}

		return true;
	}
}
