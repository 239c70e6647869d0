package xpath.expression;

/**
 * Wraps a node iterator as a path iterator, with the namespace context of the expression.
 */
final class NodeIteratorWrapper extends NodeIterator2 {
    private NodeIterator iterator;

    NodeIteratorWrapper(NodeIterator iterator, ConstraintInfo context) {
        super(context);
        this.iterator = iterator;
    }

    /**
     * The copy gets its own copy of the wrapped iterator, so both move on their own.
     */
    private NodeIteratorWrapper(NodeIteratorWrapper other) {
        super(other);
        this.iterator = other.iterator.copy2();
    }

    @Override
    public final NodeIterator copy2() {
        return new NodeIteratorWrapper(this);
    }

    @Override
    public final NodeCursor current() {
        return iterator.current();
    }

    @Override
    public final boolean moveNextCore() {
        return iterator.moveNext();
    }
}
