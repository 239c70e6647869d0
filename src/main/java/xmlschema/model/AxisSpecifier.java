package xmlschema.model;

import app.collections.GrowableList;

/**
 * The axis of a location step. Axis codes: 0 ancestor, 1 ancestor-or-self, 2 attribute, 3 child,
 * 4 descendant, 5 descendant-or-self, 6 following, 7 following-sibling, 8 namespace, 9 parent,
 * 10 preceding, 11 preceding-sibling, 12 self.
 */
final class AxisSpecifier {

    private static final String[] NAMES = {"ancestor", "ancestor-or-self", "attribute", "child",
        "descendant", "descendant-or-self", "following", "following-sibling", "namespace", "parent",
        "preceding", "preceding-sibling", "self"};

    private final int axis;

    public AxisSpecifier(int axis) {
        this.axis = axis;
    }

    public int getAxis() {
        return axis;
    }

    /**
     * The node type a name test on this axis selects: attributes (2) on the attribute axis,
     * namespaces (3) on the namespace axis, elements (1) elsewhere.
     */
    public int getPrincipalNodeType() {
        switch (axis) {
            case 2:
                return 2;
            case 8:
                return 3;
            default:
                return 1;
        }
    }

    public int getDefaultNodeType() {
        return getPrincipalNodeType();
    }

    /**
     * The nodes of this axis, taken from the current node of iter.
     */
    public XPathContext evaluate(XPathContext iter) {
        switch (axis) {
            case 0:
                return new NodeSetIterator(iter);
            case 1:
                return new AncestorOrSelfIterator(iter);
            case 2:
                return new AttributeIterator(iter);
            case 3:
                return new ChildIterator(iter);
            case 4:
                return new DescendantIterator(iter, false);
            case 5:
                return new DescendantIterator(iter, true);
            case 6:
                return new FilteringIterator(iter);
            case 7:
                return new NodeExistsIterator(iter);
            case 8:
                return new NamespaceIterator(iter);
            case 9:
                return new ParentIterator(iter);
            case 10:
                return new FilterIterator(iter);
            case 11:
                return new ChildItemIterator(iter);
            case 12:
                return new ContextPointer(iter);
            default:
                throw new IllegalArgumentException("unknown axis: " + axis);
        }
    }

    @Override
    public String toString() {
        return NAMES[axis];
    }

    /**
     * The node the axis starts from: the current node of iter, or its first node when iter has not
     * moved yet (iter itself is not moved).
     */
    static NodeCursor contextNode(XPathContext iter) {
        if (iter.getPosition() == 0) {
            iter = (XPathContext) iter.copy();
            iter.moveDown();
        }
        return iter.getNode();
    }

    /**
     * The parent of the context node, none at the root.
     */
    static final class ParentIterator extends PeekingIterator {
        private boolean found;

        ParentIterator(XPathContext iter) {
            super(contextNode(iter), iter.getNamespaceResolver());
            found = cursor.moveNext();
        }

        private ParentIterator(ParentIterator other) {
            super(other, true);
            found = other.found;
        }

        @Override
        public NodeIterator2 copy() {
            return new ParentIterator(this);
        }

        @Override
        public boolean moveNextCore() {
            return found && getPosition() == 0;
        }
    }

    /**
     * The children of the context node in document order.
     */
    static final class ChildIterator extends PeekingIterator {

        ChildIterator(XPathContext iter) {
            super(contextNode(iter), iter.getNamespaceResolver());
        }

        private ChildIterator(ChildIterator other) {
            super(other, true);
        }

        @Override
        public NodeIterator2 copy() {
            return new ChildIterator(this);
        }

        @Override
        public boolean moveNextCore() {
            if (getPosition() == 0) return cursor.enterChildren();
            return cursor.moveToNextElement();
        }
    }

    /**
     * The attributes of the context node.
     */
    static final class AttributeIterator extends PeekingIterator {

        AttributeIterator(XPathContext iter) {
            super(contextNode(iter), iter.getNamespaceResolver());
        }

        private AttributeIterator(AttributeIterator other) {
            super(other, true);
        }

        @Override
        public NodeIterator2 copy() {
            return new AttributeIterator(this);
        }

        @Override
        public boolean moveNextCore() {
            if (getPosition() == 0) return cursor.hasAttributes();
            return cursor.moveToNextAttribute();
        }
    }

    /**
     * The namespace nodes in scope on the context node.
     */
    static final class NamespaceIterator extends PeekingIterator {

        NamespaceIterator(XPathContext iter) {
            super(contextNode(iter), iter.getNamespaceResolver());
        }

        private NamespaceIterator(NamespaceIterator other) {
            super(other, true);
        }

        @Override
        public NodeIterator2 copy() {
            return new NamespaceIterator(this);
        }

        @Override
        public boolean moveNextCore() {
            if (getPosition() == 0) return cursor.moveDown();
            return cursor.moveToNextSibling();
        }
    }

    /**
     * The descendants of the context node in document order, led by the node itself when
     * withSelf is set.
     */
    static final class DescendantIterator extends PeekingIterator {
        private final boolean withSelf;
        private int depth;
        private boolean finished;

        DescendantIterator(XPathContext iter, boolean withSelf) {
            super(contextNode(iter), iter.getNamespaceResolver());
            this.withSelf = withSelf;
        }

        private DescendantIterator(DescendantIterator other) {
            super(other, true);
            withSelf = other.withSelf;
            depth = other.depth;
            finished = other.finished;
        }

        @Override
        public NodeIterator2 copy() {
            return new DescendantIterator(this);
        }

        @Override
        public boolean moveNextCore() {
            if (finished) return false;
            if (getPosition() == 0 && withSelf) return true;
            if (cursor.enterChildren()) {
                depth++;
                return true;
            }
            while (depth > 0) {
                if (cursor.moveToNextElement()) return true;
                cursor.moveNext();
                depth--;
            }
            finished = true;
            return false;
        }
    }

    /**
     * The context node and its ancestors, nearest first.
     */
    static final class AncestorOrSelfIterator extends PeekingIterator {
        private GrowableList nodes;
        private int index;

        AncestorOrSelfIterator(XPathContext iter) {
            super(contextNode(iter), iter.getNamespaceResolver());
        }

        private AncestorOrSelfIterator(AncestorOrSelfIterator other) {
            super(other, true);
            nodes = other.nodes;
            index = other.index;
        }

        @Override
        public NodeIterator2 copy() {
            return new AncestorOrSelfIterator(this);
        }

        @Override
        public boolean isReverse() {
            return true;
        }

        @Override
        public boolean moveNextCore() {
            if (nodes == null) {
                nodes = new GrowableList();
                NodeCursor c = cursor.copy();
                nodes.add(c.copy());
                while (c.getNodeType() != 0 && c.moveNext()) {
                    nodes.add(c.copy());
                }
            }
            if (index >= nodes.size()) return false;
            cursor.moveTo((NodeCursor) nodes.get(index++));
            return true;
        }
    }
}
