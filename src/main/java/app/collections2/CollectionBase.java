/*
 * Backs a collection with a lazily created ObjectList, forwarding reads, copying and iteration to
 * it while routing additions, removals and clearing through overridable hooks. Each hook runs
 * before the list changes, so a hook that throws leaves the list untouched.
 */
package app.collections2;

import app.arrays.dynamic.DynamicArray;
import app.exceptions.ArgumentNullException;

import java.util.Iterator;

@flags.Marker
public abstract class CollectionBase implements SizedCollection, TypedIterable, ObjectList2 {
    /**
     * Created on first use by getInnerList; every member reaches the list through that getter,
     * never through this field directly.
     */
    private ObjectList innerList;

    protected CollectionBase() {
    }

    private static void validate(Object value) {
        if (value == null)
            throw new ArgumentNullException("CollectionBase.OnValidate: Invalid parameter value passed to method: null");
    }

    @Override
    public Object get(int index) {
        return this.getInnerList().get(index);
    }

    @Override
    public void copyTo(DynamicArray array, int index) {
        this.getInnerList().copyTo(array, index);
    }

    @Override
    public Object getSelf() {
        return this.getInnerList().getSelf();
    }

    /**
     * Appends the value and returns its position, which is the size read before the add; for
     * example, the first value in an empty collection gets 0. Null is rejected before onInsert
     * runs.
     */
    @Override
    public int indexOf(Object value) {
        validate(value);
        int index = this.getInnerList().size();
        this.onInsert(value);
        this.getInnerList().add(value);
        return index;
    }

    /**
     * Adds through onInsert, as indexOf does.
     */
    protected int addItem(Object value) {
        return this.indexOf(value);
    }

    protected void onInsert(Object value) {
    }

    @Override
    public void removeAt(int index) {
        // The stored value is fetched first so onRemove can see it, and a null element makes
        // removal throw before the list changes.
        Object value = this.getInnerList().get(index);
        validate(value);
        this.onRemove(value);
        this.getInnerList().removeAt(index);
    }

    public void clear() {
        this.onClear();
        this.getInnerList().clear();
    }

    public boolean contains(Object value) {
        return this.getInnerList().contains(value);
    }

    @Override
    public TypedIterator typedIterator() {
        return this.getInnerList().typedIterator();
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    protected final ObjectList getInnerList() {
        if (this.innerList == null)
            this.innerList = new ObjectList();

        return this.innerList;
    }

    protected void onRemove(Object value) {
    }

    @Override
    public int size() {
        return this.getInnerList().size();
    }

    protected void onClear() {
    }
}
