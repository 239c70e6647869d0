package xmlschema.model;

import app.collections.GrowableList;

/**
 * The path 'left/right', or 'left//right' when descendants is set: right is evaluated from each
 * node of left (and, for '//', from each of their descendants-or-self), and the nodes come in
 * document order without repeats.
 */
final class PathExpression extends AbstractNodeKind {
    private XPathExpression left;
    private AbstractNodeKind right;
    private final boolean descendants;

    public PathExpression(XPathExpression left, AbstractNodeKind right, boolean descendants) {
        this.left = left;
        this.right = right;
        this.descendants = descendants;
    }

    @Override
    public Object evaluate(XPathContext context) {
        XPathContext nodes = left.evaluateNodeSet(context);
        if (descendants) {
            nodes = new PredicateIterator(nodes, new NodeTypeTest(5, 9));
        }
        XPathContext result = new PredicateIterator(nodes, right);
        // Nodes from a left side whose nodes do not contain each other, stepped within each node's
        // subtree, already come in document order.
        if (!descendants && left.isStatic() && right.isSubtree() && !left.requiresSorting()
            && !right.requiresSorting()) {
            return result;
        }
        return sorted(result);
    }

    /**
     * The nodes of iter in document order, each once.
     */
    static XPathContext sorted(XPathContext iter) {
        GrowableList nodes = new GrowableList();
        while (iter.moveDown()) {
            nodes.add(iter.getNode().copy());
        }
        nodes.sort(NodeComparator.INSTANCE);
        for (int i = nodes.size() - 1; i > 0; i--) {
            if (((NodeCursor) nodes.get(i)).isSameNode((NodeCursor) nodes.get(i - 1))) {
                nodes.removeAt(i);
            }
        }
        return new NodeSetValue(iter, nodes);
    }

    @Override
    public boolean requiresSorting() {
        return false;
    }

    @Override
    boolean isSubtree() {
        return left instanceof AbstractNodeKind && ((AbstractNodeKind) left).isSubtree() && right.isSubtree();
    }

    @Override
    boolean isStatic() {
        return left.isStatic() && right.isStatic();
    }

    @Override
    public XPathExpression asExpression() {
        left = left.asExpression();
        right = (AbstractNodeKind) right.asExpression();
        return this;
    }

    @Override
    public String toString() {
        return left + (descendants ? "//" : "/") + right;
    }
}
