/*
 * Wraps a fresh ObjectList and forwards reads, inserts, size and iteration to it through the
 * IndexedList interface. Appending is done as an insert at the end, so add3 and add share one
 * path.
 */
package app.collections.list;

import app.collections.dictionary.IndexedList;
import app.collections.dictionary.ObjectIterator;
import app.collections.dictionary.ObjectList;

import java.util.Iterator;

public class SynchronizedList<T> implements IndexedList<T> {

  private Object lock = new Object();
  private Object root;
  private IndexedList<T> list;

  public SynchronizedList() {
    ObjectList<T> objectList = new ObjectList<T>();
    this.root = objectList.asObjectList();
    list = objectList;
  }

  @Override
  public Object getAt(int index) {
    return list.getAt(index);
  }

  public void add(Object value) {
    // Inserting at the current size appends, so a list holding three items receives the new value
    // at index 3.
    insertAt(list.size(), value);
  }

  @Override
  public void add3(Object value) {
    add(value);
  }

  @Override
  public ObjectIterator<T> objectIterator(){
    return list.objectIterator();
  }

  @Override
  public Iterator iterator() {
    return objectIterator();
  }

  @Override
  public void insertAt(int index, Object value) {
    list.insertAt(index, value);
  }

  @Override
  public int size() {
    return list.size();
  }
}
