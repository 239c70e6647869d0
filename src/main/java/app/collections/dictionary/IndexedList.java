/*
 * Adds position-based reading and insertion to a sized collection.
 */
package app.collections.dictionary;

public abstract interface IndexedList<T> extends SizedCollection<T> {

  public Object getAt(int index);

  public void insertAt(int index, Object value);
}
