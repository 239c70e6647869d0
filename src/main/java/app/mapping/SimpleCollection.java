package app.mapping;

/**
 * Extends Traversable, so every collection also hands out a Cursor2 from iterator().
 */
public interface SimpleCollection<T> extends Traversable<T> {

    /**
     * Returns the number of elements in this collection.
     * @return the number of elements in this collection
     */
    int size();

    /**
     * Removes all elements from this collection.
     * @see #remove(Object)
     */
    void clear();

    void copyTo(Object[] array, int start);

    /**
     * Removes the given item from this collection.
     * @param item the item to remove
     * @return <code>true</code> if the item is removed and <code>false</code> otherwise
     * @see #clear()
     */
    boolean remove(Object item);

    /**
     * Adds an item to the collection.
     * @param item the item to add
     */
    void add(Object item);

    /**
     * Adds an item; the same as add.
     */
    default void append(T item) {
        add(item);
    }

    /**
     * Removes the given item; the same as remove.
     */
    default boolean removeItem(Object item) {
        return remove(item);
    }

}
