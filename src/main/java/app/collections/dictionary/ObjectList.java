package app.collections.dictionary;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.ArrayUtils2;
import app.array.Disposable2;
import app.array.InvalidOperationException;
import app.array.NotImplementedFailure;
import app.array.NullArgumentException;
import app.array.SystemArray;
import app.array.TypedPredicate;
import app.array.TypeHelper;
import app.collect.ItemSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Resizable array-backed list.
 */
public class ObjectList<T> implements IndexedList<T>, List<T> {
  private static Object[] EMPTY;
  private Object[] items;
  private int count;
  private int version;

  public ObjectList() {
    items = EMPTY;
  }

  public ObjectList(int capacity) {
    if (capacity < 0) throw new ArgumentOutOfRangeException2("Parameter name: capacity");
    this.items = new Object[capacity];
  }

  public ObjectList(Enumerable<T> collection) {
    if (collection == null) throw new NullArgumentException("collection");
    items = EMPTY;
    appendCollection(collection);
  }

  /**
   * The given array is adopted as storage as it is. copyRange passes a fresh one.
   */
  private ObjectList(Object[] items, int count) {
    this.items = items;
    this.count = count;
  }

  private void ensureCapacity(int extra) {
    int min = count + extra;
    if (min > items.length) {
      // Growth doubles the capacity, with a floor of 4, unless a larger minimum is asked for. For
      // example, 0 grows to 4, 4 to 8, and 8 with 10 extra grows to 18.
      int target = Math.max(capacity() << 1, 4);
      setCapacity(Math.max(target, min));
    }
  }

  private void appendCollection(Enumerable<T> iterable) {
    Iterator<T> iterator = iterable.iterator();
    while (iterator.hasNext()) add3(iterator.next());
  }

  private static <T> void checkPredicate(TypedPredicate<T> predicate) {
    if (predicate == null) throw new NullArgumentException("match");
  }

  /**
   * A null list maps to null, not an empty wrapper.
   */
  public static <T> ObjectList<T> wrap(List<T> list) {
    if (list == null) return null;
    return new WrappedList<T>(list);
  }

  private void checkRange(int index, int rangeCount) {
    if (index < 0) throw new ArgumentOutOfRangeException2("Parameter name: index");
    if (rangeCount < 0) throw new ArgumentOutOfRangeException2("Parameter name: count");
    // The sum is done in long so a huge count cannot wrap negative and slip through. For example,
    // index 2 with rangeCount Integer.MAX_VALUE gives 2147483649, which exceeds count and is
    // rejected.
    if ((index & 0xffffffffL) + (rangeCount & 0xffffffffL) > (count & 0xffffffffL))
      throw new ArgumentOutOfRangeException("index and count exceed length of list");
  }

  private void checkIndex(int index) {
    // index == count is allowed so insertion can append. setItem rejects that case separately.
    if ((index < 0) || ((index & 0xffffffffL) > (count & 0xffffffffL)))
      throw new ArgumentOutOfRangeException2("Parameter name: index");
  }

  // Shifts the tail starting at index by count slots; a negative count closes the gap and clears the freed slots.
  private void insertGap(int index, int count) {
    // For a removal, the source of the copy starts after the freed slots. For example, removeAt(2)
    // with count 5 moves index to 3, copies items 3..4 down to 2..3, sets count to 4 and clears
    // slot 4.
    if (count < 0) index -= count;
    // For an insertion the array must already have room for count more slots, which callers ensure
    // before calling this.
    if (index < this.count) {
      SystemArray.copyRange(SystemArray.asVector(items), index, 
                            SystemArray.asVector(items), index + count, this.count - index);
    }
    this.count += count;
    // Freed slots past the new count are nulled so the array holds no references beyond count.
    if (count < 0) ArrayUtils2.clearArray(items, this.count, -count);
  }

  @Override
  @SuppressWarnings("unchecked")
  public T getAt(int index) {
    // Masking makes a negative index a huge unsigned value, so this one test rejects both ends.
    // For example, -1 becomes 4294967295, which is always at least count.
    if ((index & 0xffffffffL) >= (count & 0xffffffffL))
      throw new ArgumentOutOfRangeException2("Parameter name: index");
    return (T) items[index];
  }

  public Object asObjectList() {
    return this;
  }

  public int removeMatching(TypedPredicate<T> predicate) {
    checkPredicate(predicate);
    int index = 0;
    for (; index < count; ++index) {
      if (predicate.matches((T) items[index])) break;
    }
    // With no match, version is left unchanged, so open enumerators stay valid.
    if (index == count) return 0;
    ++version;
    // This is a single compaction pass: kept items slide left over removed ones. For example,
    // [a,b,a,c] without a: index starts at 0, b and c are copied to 0..1, and index 2 with jndex 4
    // gives 2 removed.
    int jndex = index + 1;
    for (; jndex < count; ++jndex) {
      if (!predicate.matches((T) items[jndex])) items[index++] = items[jndex];
    }
    int itemsRemoved = jndex - index;
    if (itemsRemoved > 0) ArrayUtils2.clearArray(items, index, itemsRemoved);
    this.count = index;
    return itemsRemoved;
  }

  @Override
  public void add3(Object item) {
    // The array grows only when it is full.
    if (count == items.length) ensureCapacity(1);
    items[count++] = item;
    ++version;
  }

  public int indexOfItem(Object item) {
    return SystemArray.indexOfInRange(items, item, 0, count);
  }

  protected int getVersion() {
    return version;
  }

  public void removeAt(int index) {
    if ((index < 0) || (index & 0xffffffffL) >= (count & 0xffffffffL))
      throw new ArgumentOutOfRangeException2("Parameter name: index");
    insertGap(index, -1);
    // Slot count is past the live range after the shift and holds no element.
    ArrayUtils2.clearArray(items, count, 1);
    ++version;
  }

  @Override
  public void add(int index, T element) {
    insertAt(index, element);
  }

  @Override
  public boolean add(T obj) {
    int oldSize = count;
    add3(obj);
    // add3 always grows count by one, so this returns true.
    return oldSize != this.count;
  }

  @Override
  public boolean addAll(int index, Collection<? extends T> c) {
    // Elements go in one at a time at increasing positions, so c keeps its order. Each insert
    // shifts the tail.
    int oldSize = size();
    for (T t : c) {
      insertAt(index, t);
      ++index;
    }
    return oldSize != size();
  }

  @Override
  public boolean addAll(Collection<? extends T> c) {
    int oldSize = size();
    int index = size();
    for (T t : c) {
      insertAt(index, t);
      ++index;
    }
    return oldSize != size();
  }

  @Override
  public void clear() {
    // The whole backing array is cleared, not just the used part. Capacity is kept.
    ArrayUtils2.clearArray(items, 0, items.length);
    count = 0;
    ++version;
  }

  @Override
  public boolean contains(Object obj) {
    if (obj == null) {
      for (int i = 0; i < count; ++i) {
        if (items[i] == null) return true;
      }
      return false;
    }
    for (int i = 0; i < count; ++i) {
      if (obj.equals(items[i])) return true;
    }
    return false;
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    for (Object o : c) {
      if (!contains(o)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public T get(int index) {
    return getAt(index);
  }

  public void sortItems() {
    // This uses natural ordering, so every element must be Comparable to the others.
    Arrays.sort(items, 0, count);
    ++version;
  }

  public void appendRange(Enumerable<T> c) {
    if (c == null) throw new NullArgumentException("collection");
    appendCollection(c);
    ++version;
  }

  @Override
  public int indexOf(Object obj) {
    if (obj == null) {
      for (int i = 0; i < count; ++i) {
        if (items[i] == null) return i;
      }
      return -1;
    }
    for (int i = 0; i < count; ++i) {
      if (obj.equals(items[i])) return i;
    }
    return -1;
  }

  @Override
  public boolean isEmpty() {
    return count == 0;
  }

  @Override
  public Iterator iterator() {
    return objectIterator();
  }

  public ObjectList<T> copyRange(int index, int rangeCount) {
    checkRange(index, rangeCount);
    Object[] array = new Object[rangeCount];
    SystemArray.copyRange(SystemArray.asVector(items), index, 
                          SystemArray.asVector(array), 0, rangeCount);
    return new ObjectList<T>(array, rangeCount);
  }

  @Override
  public void insertAt(int index, Object element) {
    checkIndex(index);
    if (count == items.length) ensureCapacity(1);
    insertGap(index, 1);
    items[index] = element;
    ++version;
  }

  public void setItem(int index, Object element) {
    checkIndex(index);
    // checkIndex accepts count for insertion, but there is no element there to replace.
    if (index == count) throw new ArgumentOutOfRangeException2("Parameter name: index");
    items[index] = element;
    ++version;
  }

  public void appendAll(Object[] items) {
    if (items == null) {
      throw new NullArgumentException("collection");
    }
    for (Object item : items) {
      add3(item);
    }
    ++version;
  }

  @Override
  public int lastIndexOf(Object obj) {
    int c = this.count;
    // The search runs backward from the last element over all count elements.
    return c == 0 ? -1 : ArrayUtils2.lastIndexOf(items, obj, c - 1, c);
  }

  @Override
  public ListIterator listIterator() {
    return new ListCursor(0);
  }

  @Override
  public ListIterator listIterator(int index) {
    return new ListCursor(index);
  }

  public void setCapacity(int maxElements) {
    // Capacity never drops below count. A smaller value trims only unused slots.
    if ((maxElements & 0xffffffffL) < (count & 0xffffffffL)) 
      throw new ArgumentOutOfRangeException2();
    items = Arrays.copyOf(items, maxElements);
  }

  @Override
  public T remove(int index) {
    T result = getAt(index);
    removeAt(index);
    return result;
  }

  @Override
  public boolean remove(Object o) {
    int oldSize = count;
    removeItem(o);
    return oldSize != count;
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    int oldSize = size();
    for (Object x : c) {
      // Each element of c removes at most one occurrence, so duplicates in this list can remain.
      remove(x);
    }
    return oldSize != size();
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    int oldSize = size();
    // Iterating over a snapshot keeps removals from disturbing the loop. Each remove drops only
    // the first equal element.
    for (Object x : toArray()) {
      if (!c.contains(x)) remove(x);
    }
    return oldSize != size();
  }

  @Override
  public T set(int index, Object obj) {
    T result = getAt(index);
    ObjectList.this.setItem(index, obj);
    return result;
  }

  @Override
  public int size() {
    return count;
  }

  @Override
  public void sort(Comparator<? super T> c) {
    Arrays.sort((T[]) items, 0, count, c);
    ++version;
  }

  @Override
  public List<T> subList(int fromIndex, int toIndex) {
    // The result is an independent copy, so writes to it do not reach this list.
    return copyRange(fromIndex, toIndex - fromIndex);
  }

  @Override
  public Object[] toArray() {
    Object[] a = new Object[count];
    System.arraycopy(items, 0, a, 0, count);
    return a;
  }

  @Override
  public <T> T[] toArray(T[] array) {
    if (array.length < count) {
      // A too-small array is replaced by a new one of the same runtime type.
      return (T[]) Arrays.copyOf(items, count, array.getClass());
    }
    System.arraycopy(items, 0, array, 0, count);
    if (array.length > count) {
      // A single null after the copied elements marks where they end when the array is larger.
      array[count] = null;
    }
    return array;
  }

  @Override
  public ListEnumerator<T> objectIterator() {
    return new ListEnumerator<T>(this);
  }

  public ListEnumerator<T> enumerator() {
    return objectIterator();
  }

  public ListEnumerator<T> createIterator() {
    return objectIterator();
  }

  public ListEnumerator<T> getIterator() {
    return objectIterator();
  }

  public ListEnumerator<T> itemIterator() {
    return objectIterator();
  }

  public ListEnumerator<T> resettableIterator() {
    return objectIterator();
  }

  public ListEnumerator<T> elements() {
    return objectIterator();
  }

  public ListEnumerator<T> iterator_2() {
    return objectIterator();
  }

  public ListEnumerator<T> typedIterator() {
    return objectIterator();
  }

  public void addItem(Object item) {
    add3(item);
  }

  public void addElement(Object item) {
    add3(item);
  }

  public void append(Object item) {
    add3(item);
  }

  public boolean containsItem(Object item) {
    if (item == null) {
      for (int i = 0; i < count; ++i) {
        if (items[i] == null) return true;
      }
      return false;
    }
    for (int i = 0; i < count; ++i) {
      if (item.equals(items[i])) return true;
    }
    return false;
  }

  public int capacity() {
    return items.length;
  }

  public boolean removeItem(Object item) {
    int index = indexOfItem(item);
    if (index != -1) removeAt(index);
    return index != - 1;
  }

  /**
   * View that forwards all operations to a backing {@link List}.
   */
  static final class WrappedList<T> extends ObjectList<T> {
    private List<T> wrapped;
    /**
     * This separate counter is what getVersion reports for the wrapper. Changes made directly on
     * the backing list do not bump it, so enumerators cannot see them.
     */
    private int version2;

    public WrappedList(List<T> list) {
      super(list.size());
      for (T t : list) {
        // This calls the base add3 explicitly, because the override would append to the list being
        // iterated here. The base array gets a snapshot; overridden members work on wrapped.
        super.add3(t);
      }
      wrapped = list;
    }

    private void checkIndex(int index) {
      if ((index < 0) || ((index & 0xffffffffL) > (wrapped.size() & 0xffffffffL)))
        throw new ArgumentOutOfRangeException2("Parameter name: index");
    }

    private void checkRange(int index, int rangeCount) {
      if (index < 0) throw new ArgumentOutOfRangeException2("Parameter name: index");
      if (rangeCount < 0) throw new ArgumentOutOfRangeException2("Parameter name: count");
      if ((index & 0xffffffffL) + (rangeCount & 0xffffffffL) > (wrapped.size() & 0xffffffffL))
        throw new ArgumentOutOfRangeException("index and count exceed length of list");
    }

    private static <T> void checkPredicateArg(TypedPredicate<T> predicate) {
      if (predicate == null) throw new NullArgumentException("match");
    }

    @Override
    public final T getAt(int index) {
      return wrapped.get(index);
    }

    @Override
    public final Object asObjectList() {
      return this;
    }

    @Override
    public final int removeMatching(TypedPredicate<T> predicate) {
      checkPredicateArg(predicate);
      int index = 0;
      for (; index < wrapped.size(); ++index) {
        if (predicate.matches(wrapped.get(index))) break;
      }
      if (index == wrapped.size()) return 0;
      ++version2;
      int jndex = index + 1;
      // Survivors are compacted in place with set, then the surplus tail is removed from the end,
      // one element at a time.
      for (; jndex < wrapped.size(); ++jndex) {
        if (!predicate.matches(wrapped.get(jndex))) wrapped.set(index++, wrapped.get(jndex));
      }
      int itemsRemoved = jndex - index;
      if (itemsRemoved > 0) for (int i = 0; i < itemsRemoved; ++i) wrapped.remove(wrapped.size() - 1);
      return itemsRemoved;
    }

    @Override
    public final void add3(Object item) {
      wrapped.add((T) item);
      ++version2;
    }

    @Override
    public final int indexOfItem(Object item) {
      return wrapped.indexOf(item);
    }

    @Override
    protected final int getVersion() {
      return version2;
    }

    @Override
    public final void removeAt(int index) {
      if ((index < 0) || (index & 0xffffffffL) >= (wrapped.size() & 0xffffffffL))
        throw new ArgumentOutOfRangeException2("Parameter name: index");
      wrapped.remove(index);
      ++version2;
    }

    @Override
    public final void add(int index, Object element) {
      ++version2;
      wrapped.add(index, (T) element);
    }

    @Override
    public final boolean add(Object obj) {
      ++version2;
      return wrapped.add((T) obj);
    }

    @Override
    public final boolean addAll(int index, Collection<? extends T> c) {
      ++version2;
      return wrapped.addAll(index, c);
    }

    @Override
    public final boolean addAll(Collection<? extends T> c) {
      ++version2;
      return wrapped.addAll(c);
    }

    @Override
    public final void clear() {
      wrapped.clear();
      ++version2;
    }

    @Override
    public final boolean contains(Object obj) {
      if (obj == null) {
        for (int i = 0; i < wrapped.size(); ++i) {
          if (get(i) == null) return true;
        }
        return false;
      }
      for (int i = 0; i < wrapped.size(); ++i) {
        if (obj.equals(get(i))) return true;
      }
      return false;
    }

    @Override
    public final boolean containsAll(Collection<?> c) {
      return wrapped.containsAll(c);
    }

    @Override
    public final T get(int index) {
      return wrapped.get(index);
    }

    @Override
    public final void sortItems() {
      Collections.sort(wrapped, null);
      ++version2;
    }

    @Override
    public final void appendRange(Enumerable<T> c) {
      if (c == null) throw new NullArgumentException("collection");
      Iterator<T> iterator = c.iterator();
      while (iterator.hasNext()) add3(iterator.next());
      ++version2;
    }

    @Override
    public final int indexOf(Object obj) {
      return wrapped.indexOf(obj);
    }

    @Override
    public final boolean isEmpty() {
      return size() == 0;
    }

    @Override
    public final Iterator iterator() {
      return objectIterator();
    }

    @Override
    public final ObjectList<T> copyRange(int index, int rangeCount) {
      checkRange(index, rangeCount);
      Object[] array = new Object[rangeCount];
      // The range is copied out of a snapshot of the backing list.
      SystemArray.copyRange(SystemArray.asVector(wrapped.toArray()), 
                            index, SystemArray.asVector(array), 0, rangeCount);
      return new ObjectList<T>(array, rangeCount);
    }

    @Override
    public final void insertAt(int index, Object element) {
      wrapped.add(index, (T) element);
      ++version2;
    }

    @Override
    public final void setItem(int index, Object element) {
      checkIndex(index);
      // As in the base class, size itself is a valid insert position but not a valid element to
      // set.
      if (index == wrapped.size()) throw new ArgumentOutOfRangeException2("Parameter name: index");
      wrapped.set(index, (T) element);
      ++version2;
    }

    @Override
    public final void appendAll(Object[] items) {
      if (items == null) throw new NullArgumentException("collection");
      for (Object item : items) add3(item);
      ++version2;
    }

    @Override
    public final int lastIndexOf(Object obj) {
      return wrapped.size() == 0 ? - 1 : ArrayUtils2.lastIndexOf(wrapped.toArray(), obj, wrapped.size() - 1, wrapped.size());
    }

    @Override
    public final ListIterator listIterator() {
      return wrapped.listIterator();
    }

    @Override
    public final ListIterator listIterator(int index) {
      return wrapped.listIterator(index);
    }

    @Override
    public final void setCapacity(int maxElements) {
      // The size cannot be lowered through this method. Here capacity is the backing list's size.
      if ((maxElements & 0xffffffffL) < (wrapped.size() & 0xffffffffL))
        throw new ArgumentOutOfRangeException2();
      for (int i = 0; i < maxElements - wrapped.size(); i++) {
        wrapped.add(null);
      }
    }

    @Override
    public final T remove(int index) {
      ++version2;
      return wrapped.remove(index);
    }

    @Override
    public final boolean remove(Object o) {
      ++version2;
      return wrapped.remove(o);
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
      ++version2;
      return wrapped.removeAll(c);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
      ++version2;
      return wrapped.retainAll(c);
    }

    @Override
    public final T set(int index, Object obj) {
      ++version2;
      return wrapped.set(index, (T) obj);
    }

    @Override
    public final int size() {
      return wrapped.size();
    }

    @Override
    public final void sort(Comparator<? super T> c) {
      Collections.sort(wrapped, c);
      ++version2;
    }

    @Override
    public final List<T> subList(int fromIndex, int toIndex) {
      return wrapped.subList(fromIndex, toIndex);
    }

    @Override
    public final Object[] toArray() {
      return wrapped.toArray();
    }

    @Override
    public final <T> T[] toArray(T[] array) {
      return wrapped.toArray(array);
    }

    @Override
    public final ListEnumerator<T> objectIterator() {
      return new ListEnumerator<T>(this);
    }

    @Override
    public final boolean containsItem(Object item) {
      if (item == null) {
        for (int i = 0; i < wrapped.size(); ++i) {
          if (wrapped.get(i) == null) return true;
        }
        return false;
      }
      for (int i = 0; i < wrapped.size(); ++i) {
        if (item.equals(wrapped.get(i))) return true;
      }
      return false;
    }

    @Override
    public final int capacity() {
      return wrapped.size();
    }

    @Override
    public final boolean removeItem(Object item) {
      int index = indexOfItem(item);
      if (index != -1) removeAt(index);
      return index != - 1;
    }
  }

  class BaseCursor<T> implements Iterator<T> {
    private ObjectList owner;
    int index;
    int lastReturned;

    private BaseCursor() {
      this.owner = ObjectList.this;
      this.lastReturned = -1;
    }

    @Override
    public boolean hasNext() {
      return index != owner.count;
    }

    @Override
    public T next() {
      int i = index;
      if (i >= owner.count) throw new NoSuchElementException();
      Object[] elementData = owner.items;
      // This guards against the array having been replaced with a shorter one since hasNext was
      // checked.
      if (i >= elementData.length) throw new ConcurrentModificationException();
      index = i + 1;

      lastReturned = i;

      return (T) elementData[i];
    }

    @Override
    public void remove() {
      int i = lastReturned;
      if (i < 0) throw new IllegalStateException();
      try {
        // i is an int, so this picks remove(int index), not remove(Object).
        owner.remove(i);
        // The element after the removed one has shifted into lastReturned, so the cursor steps
        // back to it. Resetting lastReturned blocks a second remove or set until the next move.
        index = lastReturned;
        lastReturned = -1;
      } catch (IndexOutOfBoundsException e) {
        throw new ConcurrentModificationException();
      }
    }
  }

  final class ListCursor extends BaseCursor<T> implements ListIterator<T> {
    private ObjectList outer;

    ListCursor(int index) {
      this.outer = ObjectList.this;
      this.index = index;
    }

    @Override
    public final void add(Object o) {
      try {
        ObjectList.this.insertAt(index, o);
        // The cursor moves past the inserted element, so next() still returns what followed before
        // the insert.
        index += 1;
        lastReturned = -1;
      } catch (IndexOutOfBoundsException ex) {
        throw new ConcurrentModificationException();
      }
    }

    @Override
    public final boolean hasPrevious() {
      return index != 0;
    }

    @Override
    public final int nextIndex() {
      return index;
    }

    @Override
    public final T previous() {
      int i = index - 1;
      if (i < 0) throw new NoSuchElementException();
      Object[] elementData = outer.items;
      if (i >= elementData.length) throw new ConcurrentModificationException();
      // The returned slot becomes both the cursor position and the target of a following set or
      // remove.
      return (T) elementData[index = lastReturned = i];
    }

    @Override
    public final int previousIndex() {
      return index - 1;
    }

    @Override
    public final void set(Object o) {
      int i = lastReturned;
      if (i < 0) throw new IllegalStateException();
      try {
        ObjectList.this.set(i, o);
      } catch (IndexOutOfBoundsException ex) {
        throw new ConcurrentModificationException();
      }
    }
  }

  public static class ListEnumerator<T> extends ItemSet<ListEnumerator<T>> implements ObjectIterator<T>, Disposable2 {
    private static boolean assertionsDisabled = true;
    private ObjectList<T> source;
    private int position;
    private int version;
    private Object current;

    public ListEnumerator() {
      source = new ObjectList<T>();
    }

    ListEnumerator(ObjectList<T> owner) {
      this();
      this.source = owner;
      // The version is captured once. Any later change makes hasNext and reset throw.
      this.version = source.getVersion();
    }

    public ListEnumerator<T> getValue3() {
      return cloneValue();
    }

    @Override
    public ListEnumerator<T> cloneValue() {
      ListEnumerator copy = new ListEnumerator();
      copyStateTo(copy);
      return copy;
    }

    public void copyStateTo(ListEnumerator<T> enumerator) {
      // The copy shares the same source list. Only the cursor state is duplicated.
      enumerator.source = source;
      enumerator.position = position;
      enumerator.version = version;
      enumerator.current = current;
    }

    @Override
    public Object clone() {
      return cloneValue();
    }

    @Override
    public void dispose() {}

    @Override
    public boolean equals(Object obj) {
      // This flag is never cleared in this class, so a null argument reaches the check below and
      // yields false.
      if (!ObjectList.ListEnumerator.assertionsDisabled && (obj == null)) {
        throw new AssertionError();
      }
      if (TypeHelper.referenceEquals(null, obj)) return false;
      if (TypeHelper.referenceEquals(this, obj)) return true;
      if (!(obj instanceof ListEnumerator)) return false;
      ListEnumerator cast = (ListEnumerator<T>) obj;
      // These are the same four fields hashCode mixes in, so equal enumerators hash alike.
      return (TypeHelper.objectsEqual(cast.source, source)) && (cast.position == position) && 
             (cast.version == version) && (TypeHelper.objectsEqual(cast.current, current));
    }

    // Advances the cursor and loads the current element; next() only returns it.
    @Override
    public boolean hasNext() {
      if (version != source.getVersion()) {
        throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
      } else if (position < 0) {
        return false;
      } else if (position < source.size()) {
        current = source.getAt(position++);
        return true;
      } else {
        // Parking position at size + 1 marks the enumeration as finished, and next() then throws.
        position = source.size() + 1;
        return false;
      }
    }

    @Override
    public int hashCode() {
      int hashCode = source != null ? source.hashCode() : 0;
      hashCode = hashCode * 31 + position;
      hashCode = hashCode * 31 + version;
      hashCode = hashCode * 31 + (current != null ? current.hashCode() : 0);
      return hashCode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T next() {
      // While iterating, position is one past the element held in current.
      if (position >= 0 && position < source.size() + 1) return (T) current;
      throw new InvalidOperationException("Enumeration has either not started or has already finished.");
    }

    @Override
    public void remove() {
      throw new NotImplementedFailure();
    }

    @Override
    public void reset() {
      if (version != source.getVersion()) {
        throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
      }
      position = 0;
    }
  }

  static {
    // This empty array is shared by every list built without a capacity. It has zero length, so
    // the first add replaces it through ensureCapacity.
    ObjectList.EMPTY = new Object[0];
  }
}
