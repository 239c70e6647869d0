/*
 * Node holding a start and an end value plus two links to other nodes, parent and next; each is
 * set only through its setter.
 */
package image.jpeg2000.tile;

class IntervalNode {

    private long start;
    private long end;
    private IntervalNode parent;
    private IntervalNode next;

    /**
     * Leaves start and end at 0 and both links null.
     */
    public IntervalNode() {
    }

    /**
     * Returns the parent.
     *
     * @return the parent node.
     */
    public final IntervalNode getParent() {
        return this.parent;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getStart() {
        return this.start;
    }

    public final IntervalNode getNext() {
        return this.next;
    }

    /**
     * Replaces the link without touching the old next node or the parent.
     */
    public final void setNext(IntervalNode next) {
        this.next = next;
    }

    /**
     * Sets the parent.
     *
     * @param parent The parent to set.
     */
    public final void setParent(IntervalNode parent) {
        this.parent = parent;
    }

    public final void setStart(long poo) {
        this.start = poo;
    }

    public final void setEnd(long poo) {
        this.end = poo;
    }

}
