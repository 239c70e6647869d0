package xpath.expression;

import app.exceptions.InvalidOperationException;

/**
 * The union of two node sets in document order. A node that both sets hold is given once.
 */
final class FrameFlags extends NodeIterator2 {
    private NodeIterator2 left;
    private NodeIterator2 right;
    private boolean keepLeft;
    private boolean keepRight;
    private NodeCursor current;

    FrameFlags(NodeIterator2 context, NodeIterator2 left, NodeIterator2 right) {
        super(context.getContext());
        this.left = left;
        this.right = right;
    }

    /**
     * The copy gets copies of both sets and of the current node, so it moves on its own.
     */
    private FrameFlags(FrameFlags other) {
        super(other);
        this.left = (NodeIterator2) other.left.copy2();
        this.right = (NodeIterator2) other.right.copy2();
        this.keepLeft = other.keepLeft;
        this.keepRight = other.keepRight;
        if (other.current != null) {
            this.current = other.current.copy3();
        }
    }

    @Override
    public final NodeIterator copy2() {
        return new FrameFlags(this);
    }

    /**
     * Takes the earlier of the two pending nodes; a node both sets stand on is taken once.
     */
    @Override
    public final boolean moveNextCore() {
        if (!keepLeft) {
            keepLeft = left.moveNext();
        }
        if (!keepRight) {
            keepRight = right.moveNext();
        }
        if (!keepLeft && !keepRight) {
            return false;
        }
        if (!keepRight) {
            keepLeft = false;
            setCurrent(left);
            return true;
        }
        if (!keepLeft) {
            keepRight = false;
            setCurrent(right);
            return true;
        }
        switch (left.current().compareDocumentOrder(right.current())) {
            case 2:
                keepLeft = false;
                keepRight = false;
                setCurrent(right);
                return true;
            case 0:
            case 3:
                keepLeft = false;
                setCurrent(left);
                return true;
            case 1:
                keepRight = false;
                setCurrent(right);
                return true;
            default:
                throw new InvalidOperationException("Should not happen.");
        }
    }

    private void setCurrent(NodeIterator2 iterator) {
        if (current == null || !current.moveToNode(iterator.current())) {
            current = iterator.current().copy3();
        }
    }

    @Override
    public final NodeCursor current() {
        return position() > 0 ? current : null;
    }
}
