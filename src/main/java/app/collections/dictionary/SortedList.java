package app.collections.dictionary;

import app.array.ArgumentException;
import app.array.ArgumentOutOfRangeException2;
import app.array.ArrayUtils2;
import app.array.Disposable2;
import app.array.InvalidOperationException;
import app.array.NotSupportedException;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.SystemException;
import app.array.TypeHelper;
import app.collect.ItemSet;

import java.util.Comparator;
import java.util.Iterator;

/**
 * A list of key and value pairs kept sorted by key.
 *
 * @param <TKey> the type of keys in this list.
 * @param <TValue> the type of values associated with the keys in this list.
 */
public class SortedList<TKey, TValue> implements SizedCollection<KeyValuePair<TKey, TValue>>, Lookup<TKey, TValue>, Enumerable<KeyValuePair<TKey, TValue>> {
    private static final int defaultCapacity = 4;

    private int modCount;
    /**
     * entries[0..count) holds the pairs in ascending comparator order with unique keys. Slots from
     * count upward are unused.
     */
    private KeyValuePair[] entries;
    private int count;
    private Comparator<TKey> comparator;
    private int defaultCapacity_Shadow;

    /**
     * Initializes a new instance of the {@code SortedList<TKey, TValue>} class that is empty, has the default initial
     * capacity (4), and uses the default comparer.
     */
    public SortedList() {
        this(defaultCapacity, null);
    }


    /**
     * Initializes a new instance of the {@code SortedList<TKey, TValue>} class.
     *
     * @param capacity the initial number of elements in the SortedList.
     * @param comparer the comparator to use when comparing keys, or null to use the default comparer.
     */
    public SortedList(int capacity, Comparator<TKey> comparer) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException2("initialCapacity");
        }
        this.defaultCapacity_Shadow = (capacity == 0) ? 0 : defaultCapacity;
        this.initialize(comparer, capacity, true);
    }


    /**
     * Initializes a new instance of the {@code SortedList<TKey, TValue>} class using the specified comparator.
     *
     * @param comparer the comparator to use when comparing keys, or null to use the default comparer.
     */
    public SortedList(Comparator<TKey> comparer) {
        this(defaultCapacity, comparer);
    }

    /**
     * When semantics is true, the value of an existing key is replaced. When it is false, a
     * duplicate key is an error. A SystemException from the search is rethrown as
     * InvalidOperationException.
     */
    private void insert(final Object key, final Object value, final boolean semantics) {
        int num;
        if (key == null) {
            throw new NullArgumentException("null key");
        }
        Object[] array = this.entries;
        try {
            num = this.binarySearch(key);
        }
        catch (SystemException exception1) {
            throw new InvalidOperationException();
        }
        if (num >= 0) {
            if (!semantics) {
                throw new ArgumentException("element already exists");
            }
            array[num] = new KeyValuePair(key, value);
        }
        else {
            // A miss returns the bitwise complement of the insertion point, so ~num restores it.
            // It always lies in [0, size].
            num = ~num;
            if (num > (this.capacity() + 1)) {
                throw new SystemException(StringUtil.concat("SortedList::internal error (", key, ", ", value, ") at [", num, "]"));
            }
            int length = this.size() + 1;
            Object[] vector = this.entries;
            Object[] objArray2 = null;
            int num3 = this.capacity();
            // flag is true when inserting before an existing entry, which needs the tail shifted
            // one slot right. False means appending at the end.
            boolean flag = (num >= 0) && (num < this.size());
            // An empty, zero-capacity array grows to 4 slots. Otherwise capacity becomes twice the
            // current count. Example: a fifth key into 4 full slots gives length 5 and a new array
            // of (5 - 1) << 1 = 8.
            if (length > num3) {
                objArray2 = (length == 1) ? ArrayUtils2.createArray(KeyValuePair.class, defaultCapacity_Shadow = 4) : ArrayUtils2.createArray(KeyValuePair.class, (length - 1) << 1);
            }
            if (objArray2 != null) {
                if (flag) {
                    // Copies in two pieces and leaves slot num free. Example: with size 4 and num
                    // 1, slot 0 is copied and slots 1..3 move to 2..4.
                    if (num > 0) {
                        SystemArray.copyRange(SystemArray.asVector(vector), 0, SystemArray.asVector(objArray2), 0, num);
                    }
                    int num4 = this.size() - num;
                    if (num4 > 0) {
                        SystemArray.copyRange(SystemArray.asVector(vector), num, SystemArray.asVector(objArray2), num + 1, num4);
                    }
                }
                else {
                    SystemArray.copyRange(SystemArray.asVector(vector), 0, SystemArray.asVector(objArray2), 0, this.size());
                }
                this.entries = (KeyValuePair[])objArray2;
            }
            else if (flag) {
                // Shifts the tail one slot right in place to free slot num. The capacity check
                // above guarantees the extra slot exists.
                SystemArray.copyRange(SystemArray.asVector(vector), num, SystemArray.asVector(vector), num + 1, this.size() - num);
            }
            this.entries[num] = new KeyValuePair(key, value);
            this.count++;
        }
        // Also counted on overwrite, so replacing a value invalidates open key iterators.
        this.modCount++;
    }

    /**
     * Binary search over the first count entries, with the comparator called as compare(stored,
     * key). A hit returns its index, a miss returns -low - 1, which equals ~low. Example: keys 10,
     * 20, 30 searched for 25 end with low 2 and return -3.
     */
    private int binarySearch(final Object key) {
        Object[] array = this.entries;
        int high = this.size();
        if (high == 0) {
            return -1;
        }
        int low = 0;
        --high;
        while (low <= high) {
            // + binds tighter than >>, so this is (low + high) / 2.
            int middle = low + high >> 1;
            int compare = this.comparator.compare((TKey)((KeyValuePair)array[middle]).getKey(), (TKey)key);
            if (compare == 0) {
                return middle;
            }
            if (compare < 0) {
                low = middle + 1;
            }
            else {
                high = middle - 1;
            }
        }
        return (0 - low) - 1;
    }

    private void initialize( final Comparator<TKey> comparer, final int capacity, final boolean duplicateKeys) {
        // A null comparer falls back to DefaultComparer.getDefault(). Every search and insert goes
        // through this comparator.
        this.comparator = (comparer == null) ? (DefaultComparer.getDefault()) : comparer;
        // Capacity 0 yields an empty array, and the first insert then allocates 4 slots.
        this.entries = ArrayUtils2.createArray(KeyValuePair.class, capacity);
        this.count = 0;
        this.modCount = 0;
    }

    /**
     * Adds a key and value to the SortedList.
     *
     * @param key The key of the element to add.
     * @param value The value of the element to add. The value can be null for reference types.
     */
    public void add(final Object key, final Object value) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        // Passes false, so an existing key throws ArgumentException instead of being replaced.
        insert(key, value, false);
    }

    /**
     * Adds a key-value pair; the same as add(key, value).
     */
    @Override
    public void add3(final Object obj) {
        KeyValuePair pair = (KeyValuePair) obj;
        add(pair.getKey(), pair.getValue());
    }

    /**
     * Removes an element with the specified key from the SortedList.
     *
     * @param key The key of the element to remove.
     * @return true if the element is successfully removed; otherwise, false. This method also returns false if key was not found in the original SortedList.
     */
    public boolean removeKey(final Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int index = indexOfKey(key);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    static final class KeyCollection<TKey, TValue> implements IndexedList<TKey> {
       private SortedList<TKey, TValue> sortedList;

        public KeyCollection(final SortedList<TKey, TValue> sortedList) {
            if (sortedList == null) {
                throw new NullArgumentException();
            }
            this.sortedList = sortedList;
        }

        @Override
        public final Object getAt(int i) {
            return this.sortedList.keyAt(i);
        }

        @Override
        public final void addItem(final Object key) {
            throw new NotSupportedException();
        }

        /**
         * The keys are read-only.
         */
        @Override
        public final void add3(final Object key) {
            throw new NotSupportedException();
        }

        @Override
        public final ObjectIterator<TKey> objectIterator() {
            return new SortedListIterator<>(this.sortedList);
        }

        @Override
        public final Iterator iterator() {
            return objectIterator();
        }

        @Override
        public final void insertAt(final int size, final Object key) {
            throw new NotSupportedException();
        }

        @Override
        public final int size() {
            return this.sortedList.size();
        }

    }

    /**
     * position -2 means not started. The first hasNext sets it to size, and each call then counts
     * down, stopping at -1. next reads keyAt(size - 1 - position), so keys come out ascending.
     * Example: with size 3, positions 2, 1, 0 give indexes 0, 1, 2.
     */
    static final class SortedListIterator<TKey, TValue> extends ItemSet<SortedListIterator> implements ObjectIterator<TKey>, Disposable2 {
       private static boolean assertionsDisabled = true;
       private int expectedModCount;
       private SortedList<TKey, TValue> sortedList;
       private int position;

       public SortedListIterator() {

       }

       SortedListIterator(final SortedList<TKey, TValue> sortedList) {
          position = -2;
          this.sortedList = sortedList;
          this.expectedModCount = sortedList.modCount;
       }

       private void copyTo(SortedListIterator target) {
          target.sortedList = sortedList;
          target.position = position;
          target.expectedModCount = expectedModCount;
       }

       public SortedListIterator duplicate() {
          var copy = new SortedListIterator();
          copyTo(copy);
          return copy;
       }

       @Override
       public final Object clone() {
          return duplicate();
       }

       @Override
       public final void dispose() {
          // Only rewinds to the not-started state, so the iterator stays usable.
          position = -2;
       }

       @Override
       public final boolean equals(final Object obj) {
          if (!assertionsDisabled && obj == null) {
             throw new AssertionError();
          }

          if (TypeHelper.referenceEquals(null, obj)) {
             return false;
          }
          if (TypeHelper.referenceEquals(this, obj)) {
             return true;
          }
          if (!(obj instanceof SortedListIterator)) {
             return false;
          }
          var other = (SortedListIterator)obj;
          return TypeHelper.objectsEqual(other.sortedList, this.sortedList) && other.position == this.position && other.expectedModCount == this.expectedModCount;
       }

       @Override
       public final boolean hasNext() {
          if (this.expectedModCount != this.sortedList.modCount) {
             throw new InvalidOperationException("Collection was modified after the enumerator was instantiated.");
          }
          if (this.position == -2) {
             this.position = this.sortedList.size();
          }
          int position = this.position;
          // Once position reaches -1, every later call returns false without changing it.
          return position != -1 && (this.position = position - 1) != -1;
       }

       @Override
       public final int hashCode() {
          return (((((sortedList != null) ? sortedList.hashCode() : 0) * 31 + this.position) * 31) + this.expectedModCount);
       }

       public final Object copy() {
          return duplicate();
       }

       @Override
       public final TKey next() {
          // Throws before the first hasNext (-2) and after the end (-1).
          if(this.position < 0) {
             throw new InvalidOperationException();
          }
          SortedList<TKey, TValue> sl = sortedList;
          return (TKey) sl.keyAt(sl.size() - 1 - position);
       }

       @Override
       public final void remove() {
          throw new NotSupportedException();
       }

       @Override
       public final void reset() {
          if (this.expectedModCount != this.sortedList.modCount) {
             throw new InvalidOperationException("Collection was modified after the enumerator was instantiated.");
          }
          this.position = -2;
       }

    }

    /**
     * Gets the value associated with the specified key.
     *
     * @param key The key whose value to get.
     * @return the value associated with the specified key; a {@code KeyNotFoundException} is thrown if the key is not found.
     */
    @Override
    @SuppressWarnings("unchecked")
    public TValue get(final Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int num = this.binarySearch(key);
        if (num < 0) {
            // Unlike containsKey, a missing key throws instead of yielding a default.
            throw new KeyNotFoundException();
        }
        return (TValue) this.entries[num].getValue();
    }

    public IndexedList<TKey> keys() {
        // Each call returns a new read-only view backed by this list, not a copy. addItem and
        // insertAt on it throw NotSupportedException.
        return new KeyCollection<TKey, TValue>(this);
    }


    /**
     * Removes the element at the specified index of the SortedList.
     *
     * @param index The zero-based index of the element to remove.
     */
    public void removeAt(int index) {
        Object[] vector = this.entries;
        int size = this.size();
        if ((index < 0) || (index >= size)) {
            throw new ArgumentOutOfRangeException2("index out of range");
        }
        // Removing before the last entry shifts the following entries one slot left. Example: with
        // size 4, index 1 copies slots 2..3 onto 1..2.
        if (index != --size) {
            SystemArray.copyRange(SystemArray.asVector(vector), index + 1, SystemArray.asVector(vector), index, size - index);
        }
        else {
            // Removing the last entry only clears its slot.
            vector[index] = (Object)(null);
        }
        count--;
        modCount++;
    }



    /**
     * Determines whether the SortedList{TKey,TValue} contains an element with the specified key.
     *
     * @param key The key to locate in the SortedList{TKey,TValue}.
     * @return true if the SortedList{TKey,TValue} contains an element with the specified key; otherwise, false.
     */
    @Override
    public boolean containsKey(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        return (this.binarySearch(key) >= 0);
    }



    @Override
    public ObjectIterator<KeyValuePair<TKey, TValue>> objectIterator() {
       // Builds a list of fresh pairs when called. The returned iterator therefore does not see
       // later changes and makes no modCount check against this list.
       var arr = new ObjectList<KeyValuePair<TKey, TValue>>();
       for (int i = 0; i < count; i++) {
          KeyValuePair val = entries[i].copy();
          arr.addItem(new KeyValuePair(val.getKey(), val.getValue()));
       }
       return arr.objectIterator();
    }

    @Override
    public Iterator iterator() {
       return objectIterator();
    }


    /**
     * Returns the zero-based index of the specified key in the SortedList.
     *
     * @param key The key to locate in the SortedList.
     * @return The zero-based index of key in the SortedList, if found; otherwise, -1.
     */
    public int indexOfKey(Object key) {
        if (key == null) {
            throw new NullArgumentException("key");
        }
        int num;
        try {
            num = this.binarySearch(key);
        }
        catch (SystemException exception1) {
            throw new InvalidOperationException();
        }
        // Maps every miss to -1. For negative num, num >> 31 is -1 and the OR gives -1, for
        // example -3 | -1 = -1. For a hit the shift gives 0 and num is unchanged.
        return (num | (num >> 31));
    }

    @Override
    public int size() {
        return count;
    }

    /**
     * Represents the number of elements that the SortedList{TKey,TValue} can contain.
     */
    public int capacity() {
        return entries.length;
    }



    final Object keyAt(int index) {
        // Bounds are checked against count, not capacity, so unused slots are never read.
        if ((index < 0) || (index >= size())) {
            throw new ArgumentOutOfRangeException2("Index out of range");
        }
        return entries[index].getKey();
    }

}
