/*
 * A subscription record bounded by a start id and an end id. It carries a LinkList of items that
 * exists from construction and is returned by reference; this class never replaces it.
 */
package app.purchase;

public final class Subscription {
    private long startId;
    private long endId;
    private LinkList items = new LinkList();

    public final long getStartId() {
        return this.startId;
    }

    public final long getEndId() {
        return this.endId;
    }

    public final LinkList getItems() {
        return this.items;
    }

    public final void setStartId(long startId) {
        this.startId = startId;
    }

    public final void setEndId(long endId) {
        this.endId = endId;
    }
}
