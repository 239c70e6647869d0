package app.forms.widget;

import app.collections.dictionary.Enumerable;
import app.collections.dictionary.ObjectIterator;
import app.collections.dictionary.ObjectList;
import java.util.Iterator;

/**
 * List of appearance operators addressed by one-based indices.
 *
 */
public class ItemList extends ContentOperatorList implements Enumerable<AppearanceOps> {

    /**
     * The backing list is zero-based; every index-taking method subtracts one, so index 1 is the
     * first item.
     */
    private ObjectList<AppearanceOps> items = new ObjectList<AppearanceOps>();

    public ObjectList<AppearanceOps> getItems() {
        return items;
    }

    @Override
    public void flush() {
        //Nothing to do
    }

    @Override
    public void removeAt(int index) {
        items.removeAt(index - 1);
    }

    @Override
    public void add(AppearanceOps item) {
        items.add3(item);
    }

    @Override
    public void insert(int index, AppearanceOps item) {
        // insert(1, x) puts x at the front.
        items.insertAt(index - 1, item);
    }

    @Override
    public ObjectIterator<AppearanceOps> objectIterator() {
        return items.typedIterator();
    }

    @Override
    public Iterator iterator() {
        // Delegates to objectIterator so both ways of iterating visit the same items.
        return this.objectIterator();
    }

    @Override
    public AppearanceOps get(int index) {
        return items.getAt(index - 1);
    }

    @Override
    public AppearanceOps getItem(int index) {
        return items.getAt(index - 1);
    }

    @Override
    public void beginUpdate() {
        //Nothing to do
    }

    @Override
    public void clear() {
        //Nothing to do
    }

    @Override
    public AppearanceOps remove2(int index) {
        return items.getAt(index - 1);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void reverse() {
        //Nothing to do
    }

    @Override
    public void trimToSize() {
        //Nothing to do
    }
}
