package app.belravo;

/**
 * One node of the TagTree. next points to the parent and is null at the root; mark and
 * limit are levels, and visited records that the 1 bit was written.
 */
final class LinkNode {
    private int mark;
    private LinkNode next;
    private int limit;
    private boolean visited;

    public final void setVisited(boolean visited) {
        this.visited = visited;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setNext(LinkNode next) {
        this.next = next;
    }

    public final void setMark(int mark) {
        this.mark = mark;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final boolean isVisited() {
        return this.visited;
    }

    public final LinkNode getNext() {
        return this.next;
    }

    public final int getMark() {
        return this.mark;
    }
}
