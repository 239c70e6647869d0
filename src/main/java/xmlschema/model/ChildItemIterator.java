/*
 * Lists, last first, the nodes a copy of the starting cursor reaches by repeated moveNext calls,
 * then the starting node itself. The list is built lazily on the first getCount or moveNextCore
 * call, and position counts down from its size to -1, with 0 standing for the starting node.
 */
package xmlschema.model;

import app.collections.GrowableList;

final class ChildItemIterator extends PeekingIterator {

    private NodeCursor reader;
    private GrowableList items;
    private int position;

    private ChildItemIterator(ChildItemIterator other) {
        super(other, true);
        this.reader = other.reader;
        if (other.items != null) {
            this.items = (GrowableList) other.items.copy();
        }

        this.position = other.position;
    }

    public ChildItemIterator(XPathContext source) {
        super(source);
        this.reader = source.getNode().copy();
    }

    private void loadItems() {
        this.items = new GrowableList();
        NodeCursor cursor = this.reader.copy();

        // Collection ends at a node of type 0 or when moveNext fails; the starting node is never
        // stored, so moveNextCore serves it when position reaches 0.
        while (cursor.getNodeType() != 0) {
            if (!cursor.moveNext()) {
                break;
            }

            this.items.append(cursor.copy());
        }

        this.position = this.items.size();
    }

    @Override
    public final boolean isReverse() {
        return true;
    }

    @Override
    public final int getCount() {
        if (this.items == null) {
            this.loadItems();
        }

        // Three collected items plus the starting node give 4.
        return this.items.size() + 1;
    }

    @Override
    public final NodeIterator2 copy() {
        return new ChildItemIterator(this);
    }

    @Override
    public final boolean moveNextCore() {
        if (this.items == null) {
            this.loadItems();
        }

        int previous = this.position;
        if (previous == -1) {
            return false;
        } else {
            this.position = previous - 1;
            // walks the collected items backwards and ends on the starting node
            this.cursor.moveTo(previous == 0 ? this.reader : (NodeCursor) this.items.itemAt(this.position));
            return true;
        }
    }
}
