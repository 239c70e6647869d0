package xmlschema.model;

/**
 * The evaluation context of a single node: it stands on that node from the start and has no
 * further node to move to.
 */
final class NodeContext extends XPathContext {
    private final NodeCursor node;

    NodeContext(NodeCursor node, NamespaceResolver resolver) {
        super(resolver);
        this.node = node.copy();
    }

    private NodeContext(NodeContext other) {
        super(other);
        this.node = other.node.copy();
    }

    @Override
    public final NodeIterator2 copy() {
        return new NodeContext(this);
    }

    @Override
    public final NodeCursor getNode() {
        return node;
    }

    @Override
    public final boolean moveNextCore() {
        return false;
    }
}
