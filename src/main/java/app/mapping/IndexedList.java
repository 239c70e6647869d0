package app.mapping;

public interface IndexedList<T> extends SimpleCollection<T> {

    /**
     * Every position-based operation here takes an int index.
     */
    void insertAt(int index, Object value);

    Object get(int index);

    void setAt(int index, Object value);

    void removeAt(int index);

    int indexOf(Object value);
}
