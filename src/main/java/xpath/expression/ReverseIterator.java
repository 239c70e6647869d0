package xpath.expression;

import app.collections2.ObjectList;

final class ReverseIterator extends AbstractLocationIterator {

    private NodeCursor source;

    private ObjectList cache;

    private int remaining;

    private ReverseIterator(ReverseIterator iter) {
        super(iter, true);
        this.source = iter.source;
        // The copy shares the source iterator's cache list instead of cloning it, and starts from
        // the same remaining count.
        if (iter.cache != null) {
            this.cache = iter.cache;
        }
        this.remaining = iter.remaining;
    }

    public ReverseIterator(NodeIterator2 iter) {
        super(iter);
        this.source = iter.current().copy3();
    }

    // Collects copies of the visited nodes so they can be handed out from the end
    private void fillCache() {
        this.cache = new ObjectList();
        NodeCursor nav = this.source.copy3();
        // Stops at the root (node type 0) or when moveToParent fails; each node is copied because nav keeps moving.
        while (nav.getNodeType() != 0) {
            boolean moved = nav.moveToParent();
            if (moved) {
                this.cache.add(nav.copy3());
            } else {
                break;
            }
        };
        this.remaining = this.cache.size();
    }

    public final boolean supportsReverse() {
        return true;
    }

    public final boolean moveNextCore() {
        if (this.cache == null) {
            this.fillCache();
        }
        if (this.remaining == 0) {
            return false;
        }
        // Pre-decrement hands out the last cached node first; remaining reaches 0 once every node
        // has been returned.
        NodeCursor source = (NodeCursor) this.cache.get(--this.remaining);
        this.currentValue.moveToNode(source);
        return true;
    }

    /**
     * Always the full cached count, not how many nodes are left to hand out.
     */
    public final int size() {
        if (this.cache == null) {
            this.fillCache();
        }
        return this.cache.size();
    }

    public final NodeIterator copy2() {
        return new ReverseIterator(this);
    }
}
