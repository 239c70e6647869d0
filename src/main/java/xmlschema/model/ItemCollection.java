/*
 * Append-only list of ExprBuilder items backed by a GrowableList. getItem returns null, rather
 * than failing a cast, when the entry at an index is not an ExprBuilder.
 */
package xmlschema.model;

import app.collections.GrowableList;

final class ItemCollection {

    private GrowableList items = new GrowableList();

    public final ExprBuilder getItem(int index) {
        Object o = items.get4(index);
        if (o instanceof ExprBuilder)
            return (ExprBuilder) o;
        return null;
    }

    public ItemCollection() {
    }

    public final int getCount() {
        return items.size();
    }

    public final void add(ExprBuilder builder) {
        items.add4(builder);
    }
}
