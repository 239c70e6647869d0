package xpath.expression;

/**
 * The nodes that an expression selects from each node of an input set, in document order and
 * each once.
 */
final class PathIterator extends NodeIterator2 {
    private final NodeIterator2 input;
    private final NodeSetExpression expression;
    private NodeIterator2 nodes;

    public PathIterator(NodeIterator2 input, NodeSetExpression expression) {
        super(input.getContext());
        this.input = input;
        this.expression = expression;
    }

    private PathIterator(PathIterator other) {
        super(other);
        input = (NodeIterator2) other.input.copy2();
        expression = other.expression;
        if (other.nodes != null) {
            nodes = (NodeIterator2) other.nodes.copy2();
        }
    }

    @Override
    public NodeIterator copy2() {
        return new PathIterator(this);
    }

    @Override
    public NodeCursor current() {
        return position() == 0 || nodes == null ? null : nodes.current();
    }

    @Override
    public boolean moveNextCore() {
        if (nodes == null) {
            nodes = new SortedNodeIterator(new ChildIterator(input, expression));
        }
        return nodes.moveNext();
    }
}
