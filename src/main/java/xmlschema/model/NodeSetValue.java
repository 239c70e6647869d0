package xmlschema.model;

import java.util.List;

/**
 * The nodes of a prebuilt list, with the namespace resolver of the context they were found in.
 * Position p stands on item p - 1.
 */
final class NodeSetValue extends XPathContext {
    private final List<?> nodes;

    public NodeSetValue(XPathContext context, List<?> nodes) {
        super(context.getNamespaceResolver());
        this.nodes = nodes;
    }

    private NodeSetValue(NodeSetValue other) {
        super(other);
        nodes = other.nodes;
    }

    @Override
    public NodeIterator2 copy() {
        return new NodeSetValue(this);
    }

    @Override
    public NodeCursor getNode() {
        if (getPosition() == 0) return null;
        return (NodeCursor) nodes.get(getPosition() - 1);
    }

    @Override
    public boolean moveNextCore() {
        return getPosition() < nodes.size();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }
}
