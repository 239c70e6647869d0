package xpath.expression;

/**
 * The nodes of an axis that pass the node test of a step.
 */
final class PredicateIterator extends NodeIterator2 {
    private final NodeIterator2 source;
    private final AbstractPredicate test;

    public PredicateIterator(NodeIterator2 source, AbstractPredicate test) {
        super(source.getContext());
        this.source = source;
        this.test = test;
    }

    private PredicateIterator(PredicateIterator other) {
        super(other);
        source = (NodeIterator2) other.source.copy2();
        test = other.test;
    }

    @Override
    public NodeIterator copy2() {
        return new PredicateIterator(this);
    }

    @Override
    public NodeCursor current() {
        return position() == 0 ? null : source.current();
    }

    @Override
    public boolean isReverse() {
        return source.isReverse();
    }

    @Override
    public boolean moveNextCore() {
        while (source.moveNext()) {
            if (test.matches(getContext(), source.current())) return true;
        }
        return false;
    }
}
