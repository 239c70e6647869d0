/*
 * Keeps a sorted map in two parallel arrays, where slot i of keys pairs with slot i of values and
 * only the first count slots are live. Every lookup, insert and replace finds the key by binary
 * search with the comparer, and each insert or removal shifts the tail so keys stay in comparer
 * order. Each insert, removal, clear and value replacement bumps version, which the enumerators
 * snapshot when built and check in hasNext. The keys view, the values view and the enumerators
 * read the owning dictionary's arrays and count directly, so they see its current contents rather
 * than a copy.
 */
package app.mapping;

import collections.KeyNotFoundException;
import app.arrays.compare.DefaultComparers;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.collections2.DictionaryEntry;
import app.collections2.MapEntry;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.chart.items.PdfUtil;

import java.util.Comparator;

/// A dictionary backed by two parallel arrays of keys and values. Keys are kept sorted by the
/// comparer and located by binary search, so keys and values are iterated in key order.
public final class SortedArrayDictionary<TKey, TValue> implements SimpleCollection<KeyValue<TKey, TValue>>, BiMap<TKey,TValue>, Traversable<KeyValue<TKey, TValue>> {
    /**
     * Both views are created on first request and then reused; each stays null until asked for.
     */
    private ValuesCollection<TKey, TValue> valuesView;
    private KeysCollection<TKey, TValue> keysView;
    /**
     * Zero-length arrays shared by every instance as starting storage; insertAt replaces them
     * before the first write, so nothing is ever stored in them.
     */
    private static Object[] EMPTY_KEYS;
    private static Object[] EMPTY_VALUES;
    private Object[] keys;
    private Object[] values;
    /**
     * Number of live entries; slots from count up to the array length are spare capacity and hold
     * null.
     */
    private int count;
    /**
     * Bumped by insertAt, remove, clear and putEntry; enumerators compare it with their snapshot
     * to detect changes made during iteration.
     */
    private int version;
    /**
     * Orders keys for every binary search, so all keys must be mutually comparable under it.
     */
    private Comparator<TKey> comparer;

    // Vue associée au dicto accédant aux clefs
    public final IndexedList<TKey> getKeysView() {
        if (this.keysView == null) this.keysView = new KeysCollection<TKey, TValue>(this);
        return (IndexedList<TKey>)this.keysView;
    }

    // Vue associée au dicto accédant aux valeurs
    public final IndexedList<TValue> getValuesView() {
        if (this.valuesView == null) this.valuesView = new ValuesCollection<TKey, TValue>(this);
        return (IndexedList<TValue>)this.valuesView;
    }

    // Initiate the sorted dictionary
    public SortedArrayDictionary() {
        this.keys = SortedArrayDictionary.EMPTY_KEYS;
        this.values = SortedArrayDictionary.EMPTY_VALUES;
        this.count = 0;
        // The comparer is set only here, so the sort order stays fixed for the dictionary's whole
        // life.
        this.comparer = (Comparator<TKey>)DefaultComparers.defaultComparer();
    }

    // Retrieve index of given key in dictionary keys collection. uses fast binary search
    private int indexOf(final Object key) {
        if (key == null) PdfUtil.raiseSyntax("key");
        // Searches only the live prefix [0, count), so the spare null slots never reach the
        // comparer.
        final int index = DynamicArray.binarySearch(DynamicArray.wrap(this.keys), 0, this.count, key, (Comparator)this.comparer);
        // Any negative result, which encodes an insertion point, becomes -1, so callers learn only
        // whether the key is present.
        return (index < 0) ? -1 : index;
    }

    // Insert a key value pair in dictionary at given location
    private void insertAt(final int index, final Object key, final Object value) {
        // Grows only when every slot is live; otherwise the spare slot past count takes the
        // shifted tail.
        if (this.count == this.keys.length) {
            final int num = this.count + 1;
            // Capacity doubles and starts at 4 from the shared empty arrays, so lengths go 0, 4,
            // 8, 16; count + 1 is the floor if doubling falls short, as on int overflow.
            final int num2 = (this.keys.length == 0) ? 4 : (this.keys.length << 1);
            int newCapacity = num;
            if (num2 >= num) {
                newCapacity = num2;
            }
            if (newCapacity != this.keys.length) {
                if (newCapacity < this.count) {
                    PdfUtil.raiseSecurity("value", "Capacity is set to a value that is less than Count");
                }
                if (newCapacity > 0) {
                    final Object[] newArray = new Object[newCapacity];
                    final Object[] newArray2 = new Object[newCapacity];
                    if (this.count > 0) {
                        // Only the live prefix is copied into the new pair of arrays; the rest of
                        // each stays null.
                        DynamicArray.copy(TypeUtil.castArray(this.keys, DynamicArray.class), 0, TypeUtil.castArray(newArray, DynamicArray.class), 0, this.count);
                        DynamicArray.copy(TypeUtil.castArray(this.values, DynamicArray.class), 0, TypeUtil.castArray(newArray2, DynamicArray.class), 0, this.count);
                    }
                    this.keys = newArray;
                    this.values = newArray2;
                }
                else {
                    this.keys = SortedArrayDictionary.EMPTY_KEYS;
                    this.values = SortedArrayDictionary.EMPTY_VALUES;
                }
            }
        }
        // Moves the count - index entries at and after index one slot right: with count 3 and
        // index 1, slots 1..2 move to 2..3 and slot 1 is free. Appending at index == count needs
        // no shift.
        if (index < this.count) {
            DynamicArray.copy(TypeUtil.castArray(this.keys, DynamicArray.class), index, TypeUtil.castArray(this.keys, DynamicArray.class), index + 1, this.count - index);
            DynamicArray.copy(TypeUtil.castArray(this.values, DynamicArray.class), index, TypeUtil.castArray(this.values, DynamicArray.class), index + 1, this.count - index);
        }
        // Key and value go to the same index so the arrays stay parallel.
        this.keys[index] = key;
        this.values[index] = value;
        ++this.count;
        ++this.version;
    }

    /**
     * Adds a KeyValue pair, as add(key, value) does.
     */
    @Override
    public final void add(final Object item) {
        // An item that is not a KeyValue fails this cast with ClassCastException.
        final KeyValue<TKey, TValue> pair = (KeyValue<TKey, TValue>) item;
        this.add(pair.getKey(), pair.getValue());
    }

    // Add a new key value pair to the dictionary, and notifer of problem in case of conflict
    public final void add(final Object key, final Object value) {
        if (key == null) PdfUtil.raiseSyntax("key");
        // Same search as indexOf, but the raw negative result is kept because it holds the
        // insertion point.
        final int index = DynamicArray.binarySearch(DynamicArray.wrap(this.keys), 0, this.count, key, (Comparator)this.comparer);
        // A key already present is reported through raise rather than replaced; putEntry is the
        // variant that replaces.
        if (index >= 0) PdfUtil.raise("An element with the same key already exists");
        // ~index turns the negative search result into the insertion point: inserting 7 into keys
        // [2, 5, 9] yields -3, and ~(-3) is 2, the slot between 5 and 9.
        this.insertAt(~index, key, value);
    }


    // Retrieve the value associated to given key, and notify of issue in case of failiure
    @Override
    public final Object lookup(final Object key) {
        // indexOf hands a null key to raiseSyntax before any search.
        final int index = this.indexOf(key);
        // A missing key throws KeyNotFoundException instead of returning null, so a null value
        // stored under a key stays distinct from absence.
        if (index < 0) throw new KeyNotFoundException();
        return this.values[index];
    }

    /**
     * Returns the cached read-only view, not a snapshot, so it shows later changes.
     */
    @Override
    public final SimpleCollection values() {
        return this.getValuesView();
    }

    /**
     * Removes the pair's key when it holds the pair's value; the later entries move down by one.
     */
    @Override
    public final boolean remove(final Object item) {
        final KeyValue<TKey, TValue> pair = (KeyValue<TKey, TValue>) item;
        final int index = this.indexOf(pair.getKey());
        // Matching the key is not enough: the stored value must also equal the pair's value under
        // ObjectChecks.isEqual, or nothing changes and version stays the same.
        if (index < 0 || !ObjectChecks.isEqual(this.values[index], pair.getValue())) {
            return false;
        }
        // Moves the count - index - 1 later entries one slot left over the removed one: with count
        // 3 and index 0, slots 1..2 move to 0..1.
        System.arraycopy(this.keys, index + 1, this.keys, index, this.count - index - 1);
        System.arraycopy(this.values, index + 1, this.values, index, this.count - index - 1);
        --this.count;
        // The slot freed at the old end is nulled, so the arrays hold no stale reference and the
        // null-past-count rule still holds.
        this.keys[this.count] = null;
        this.values[this.count] = null;
        ++this.version;
        return true;
    }

    /**
     * Copies the entries as KeyValue pairs, in key order, into the array from start on.
     */
    @Override
    public final void copyTo(final Object[] array, final int start) {
        // Each call allocates new KeyValue objects; the array needs room for count entries from
        // start, or Java's bounds check throws partway with the earlier slots already written.
        for (int i = 0; i < this.count; i++) {
            array[start + i] = new KeyValue<TKey, TValue>((TKey) this.keys[i], (TValue) this.values[i]);
        }
    }

    // Clear the dictionary from all elements
    @Override
    public final void clear() {
        // version is bumped even when the dictionary is empty, so clearing always invalidates open
        // enumerators.
        ++this.version;
        // Only the live prefix is nulled; the arrays keep their capacity for reuse.
        DynamicArray.clearRange(TypeUtil.castArray(this.keys, DynamicArray.class), 0, this.count);
        DynamicArray.clearRange(TypeUtil.castArray(this.values, DynamicArray.class), 0, this.count);
        this.count = 0;
    }

    @Override
    public final SimpleCollection keys() {
        return this.getKeysView();
    }

    // Replace the value of an existing key, or insert the pair at its sorted position
    @Override
    public final void putEntry(final Object key, final Object value) {
        if (key == null) PdfUtil.raiseSyntax("key");
        // Keeps the raw search result, like add, so a negative result can go straight to insertAt.
        final int index = DynamicArray.binarySearch(DynamicArray.wrap(this.keys), 0, this.count, key, (Comparator)this.comparer);
        if (index >= 0) {
            // Replacing a value also bumps version, so enumerators created earlier fail on their
            // next hasNext.
            this.values[index] = value;
            ++this.version;
            return;
        }
        this.insertAt(~index, key, value);
    }

    @Override
    public final Cursor<KeyValue<TKey, TValue>> iterator() {
        // Each call starts a new enumerator before the first entry; its next() yields KeyValue
        // pairs.
        return new Enumerator<TKey, TValue>(this, 1);
    }

    /**
     * Same as iterator(): a new enumerator on each call.
     */
    public final Cursor<KeyValue<TKey, TValue>> getEnumerator() {
        return iterator();
    }


    @Override
    public final int size() {
        return this.count;
    }

    static {
        EMPTY_KEYS = new Object[0];
        EMPTY_VALUES = new Object[0];
    }

    /**
     * Read-only indexed view of the live values in key order; every mutator goes to raiseError,
     * while size, get and copyTo read the dictionary's count and values directly.
     */
    @flags.Marker
    final class ValuesCollection<TKey, TValue> implements SimpleCollection<TValue>, Traversable<TValue>, IndexedList<TValue>
    {
        private SortedArrayDictionary<TKey, TValue> dictionary;

        public ValuesCollection(final SortedArrayDictionary<TKey, TValue> dictionary) {
            this.dictionary = dictionary;
        }


        @Override
        public final void insertAt(final int n, final Object value) {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final int size() {
            return this.dictionary.count;
        }

        @Override
        public final TValue get(final int index) {
            // Bounds are checked against count, not array length, so the spare slots are never
            // exposed.
            if (index < 0 || index >= this.dictionary.count) PdfUtil.raiseSecurity("index", "index is less than zero or index is equal to or greater than Count");
            return (TValue) this.dictionary.values[index];
        }

        @Override
        public final void add(final Object value) {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final int indexOf(final Object value) {
            // Values are not sorted, so this is a linear scan over the live prefix, unlike the
            // binary search in the keys view.
            return DynamicArray.indexOfFrom(DynamicArray.wrap(this.dictionary.values), value, 0, this.dictionary.size());
        }

        @Override
        public final void removeAt(final int n) {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final void copyTo(final Object[] array, final int n) {
            // Copies size() values into array from position n on; the caller's array must have
            // room for them.
            DynamicArray.copy(TypeUtil.castArray(this.dictionary.values, DynamicArray.class), 0, TypeUtil.castArray(array, DynamicArray.class), n, this.dictionary.size());
        }

        @Override
        public final void clear() {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final boolean remove(final Object value) {
            PdfUtil.raiseError("Operation not supported");
            return false;
        }

        @Override
        public final Cursor<TValue> iterator() {
            // ValueEnumerator is an inner class, so it is created through the dictionary instance;
            // the cast only adjusts the key type argument.
            return this.dictionary.new ValueEnumerator<Object, TValue>((SortedArrayDictionary<Object, TValue>)this.dictionary);
        }

        @Override
        public final void setAt(final int n, final Object em) {
            PdfUtil.raiseError("Operation not supported");
        }
    }

    /**
     * Read-only indexed view of the keys; since keys are sorted, indexOf can use binary search,
     * and positions match those of the values view.
     */
    @flags.Marker
    final class KeysCollection<TKey, TValue> implements SimpleCollection<TKey>, Traversable<TKey>, IndexedList<TKey> {
        private SortedArrayDictionary<TKey, TValue> dictionary;

        public KeysCollection(final SortedArrayDictionary<TKey, TValue> dictionary) {
            this.dictionary = dictionary;
        }



        @Override
        public final void insertAt(final int n, final Object value) {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final int size() {
            return this.dictionary.count;
        }

        @Override
        public final TKey get(final int index) {
            if (index < 0 || index >= this.dictionary.count) {
                PdfUtil.raiseSecurity("index", "index is less than zero or index is equal to or greater than Count");
            }
            return (TKey) this.dictionary.keys[index];
        }

        @Override
        public final void add(final Object value) {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final int indexOf(final Object key) {
            if (key == null) PdfUtil.raiseSyntax("key");
            // Uses the dictionary's comparer, so a key that compares as equal is found even when
            // equals() would disagree.
            final int index = DynamicArray.binarySearch(DynamicArray.wrap(this.dictionary.keys), 0, this.dictionary.size(), key, (Comparator)this.dictionary.comparer);
            if (index >= 0) return index;
            else return -1;

        }

        @Override
        public final void removeAt(final int n) {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final void copyTo(final Object[] array, final int n) {
            DynamicArray.copy(TypeUtil.castArray(this.dictionary.keys, DynamicArray.class), 0, TypeUtil.castArray(array, DynamicArray.class), n, this.dictionary.size());
        }

        @Override
        public final void clear() {
            PdfUtil.raiseError("Operation not supported");
        }

        @Override
        public final boolean remove(final Object value) {
            PdfUtil.raiseError("Operation not supported");
            return false;
        }

        @Override
        public final Cursor<TKey> iterator() {
            // The double cast turns the Object key type argument back into TKey.
            return (Cursor<TKey>) (Cursor) this.dictionary.new KeyEnumerator<Object, TValue>((SortedArrayDictionary<Object, TValue>)this.dictionary);
        }

        @Override
        public final void setAt(final int n, final Object em) {
            PdfUtil.raiseError("Operation not supported");
        }
    }

    // hasNext() advances to the next value and caches it; next() returns the cached value
    @flags.Marker
    final class ValueEnumerator<TKey, TValue> implements Disposable, Cursor<TValue>
    {
        private SortedArrayDictionary<TKey, TValue> dictionary;
        /**
         * Next slot to read; after the k-th successful hasNext it is k.
         */
        private int index;
        /**
         * The dictionary's version at construction; a mismatch in hasNext means the dictionary
         * changed after this enumerator was built.
         */
        private int version;
        private TValue current;

        public ValueEnumerator(final SortedArrayDictionary<TKey, TValue> dictionary) {
            this.index = 0;
            this.dictionary = dictionary;
            this.version = dictionary.version;
        }

        @Override
        public final void dispose() {
            // Restarts from the first element but keeps the old version snapshot, so dispose after
            // a change does not revive the enumerator.
            this.index = 0;
            this.current = null;
        }

        @Override
        public final boolean hasNext() {
            if (this.version != this.dictionary.version) PdfUtil.raiseState("failed version");
            // Both sides are widened to unsigned longs; since index and size are never negative
            // here, this is a plain index < size test.
            if ((0xFFFFFFFFL & this.index) < (0xFFFFFFFFL & this.dictionary.size())) {
                this.current = (TValue)this.dictionary.values[this.index++];
                return true;
            }
            // Parking index at size + 1 keeps later hasNext calls returning false: size 2 gives
            // index 3, and 3 < 2 fails.
            this.index = this.dictionary.size() + 1;
            this.current = null;
            return false;
        }

        @Override
        public final TValue next() {
            // Does not advance; before the first hasNext or after the end it returns null.
            return this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    // hasNext() advances to the next key and caches it; next() returns the cached key
    @flags.Marker
    final class KeyEnumerator<TKey, TValue> implements Disposable, Cursor<TKey>
    {
        private SortedArrayDictionary<TKey, TValue> dictionary;
        private int index;
        private int version;
        private TKey current;

        public KeyEnumerator(final SortedArrayDictionary<TKey, TValue> dictionary) {
            this.index = 0;
            this.dictionary = dictionary;
            this.version = dictionary.version;
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.current = null;
        }

        /**
         * Same version check and unsigned bound test as ValueEnumerator, reading keys instead of
         * values.
         */
        @Override
        public final boolean hasNext() {
            if (this.version != this.dictionary.version) PdfUtil.raiseState("failed version");
            if ((0xFFFFFFFFL & this.index) < (0xFFFFFFFFL & this.dictionary.size())) {
                this.current = (TKey)this.dictionary.keys[this.index++];
                return true;
            }
            // Parks past the end so further hasNext calls keep returning false while the size is
            // unchanged.
            this.index = this.dictionary.size() + 1;
            this.current = null;
            return false;
        }

        @Override
        public final TKey next() {
            // Returns the key cached by the last hasNext, or null before the first call and after
            // the end.
            return this.current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }

    // Value-type enumerator over key/value pairs; index 0 means "before start", size + 1 means "past end"
    @flags.Marker
    static final class Enumerator<TKey, TValue> extends ValueBase<Enumerator> implements Disposable, DictionaryEntry, Cursor
    {
        private SortedArrayDictionary<TKey, TValue> dictionary;
        private int index;
        private int version;
        /**
         * Chooses the result type of next(): 2 gives MapEntry and any other value gives KeyValue.
         */
        private int mode;
        private Object key;
        private Object value;

        /**
         * Leaves every field at its default with no dictionary; duplicate uses it as the blank
         * target that copyInto fills.
         */
        public Enumerator() {
        }

        public Enumerator(final SortedArrayDictionary<TKey, TValue> dictionary, final int mode) {
            this.dictionary = dictionary;
            this.index = 0;
            this.version = dictionary.version;
            this.mode = 1;
            this.key = null;
            this.value = null;
        }

        /**
         * Copies this enumerator's whole position and state into the given Enumerator, so both
         * read the same entry and then advance on their own.
         */
        private final void copyInto(final Object value) {
            final Enumerator<TKey, TValue> enm = ((Enumerator<TKey, TValue>)value);
            enm.dictionary = this.dictionary;
            enm.key = this.key;
            enm.value = this.value;
            enm.index = this.index;
            enm.version = this.version;
            enm.mode = this.mode;
        }

        /**
         * The copy shares the dictionary but not the position, so advancing one leaves the other
         * where it was.
         */
        public final Enumerator duplicate() {
            final Enumerator<TKey, TValue> enm = new Enumerator<TKey, TValue>();
            this.copyInto(enm);
            return (Enumerator)enm;
        }

        @Override
        public final void accept(final Object value) {
            // Writes this enumerator's state into the argument; an argument that is not an
            // Enumerator fails the cast in copyInto.
            this.copyInto(value);
        }

        @Override
        public final Object clone() {
            // Returns an independent copy at the same position, as get() also does.
            return this.duplicate();
        }

        @Override
        public final void dispose() {
            this.index = 0;
            this.key = null;
            this.value = null;
        }

        @Override
        public final boolean equals(final Object value) {
            // Two enumerators are equal only when they share dictionary, current pair, position,
            // version snapshot and mode.
            if (ObjectChecks.isSame(null, value)) return false;
            if (ObjectChecks.isSame(this, value)) return true;
            if (!(value instanceof Enumerator)) return false;
            final Enumerator<TKey, TValue> em = (Enumerator<TKey, TValue>)value;
            return ObjectChecks.isEqual(em.dictionary, this.dictionary) && ObjectChecks.isEqual(em.key, this.key) && ObjectChecks.isEqual(em.value, this.value) && em.index == this.index && em.version == this.version && em.mode == this.mode;

        }

        @Override
        public final Object getKey() {
            // Valid positions run from 1 to size: with size 2, index is 1 and then 2 on the two
            // entries and 3 after the end, which is refused here.
            if (this.index == 0 || this.index == this.dictionary.size() + 1) PdfUtil.raiseState("Enum operation cant happen");
            return this.key;
        }

        @Override
        public final Object getValue() {
            if (this.index == 0 || this.index == this.dictionary.size() + 1) PdfUtil.raiseState("Enum operation cant happen");
            return this.value;
        }

        @Override
        public final boolean hasNext() {
            // Only hasNext checks the version snapshot; the accessors read whatever pair was
            // cached.
            if (this.version != this.dictionary.version) PdfUtil.raiseState("failed version");

            if ((0xFFFFFFFFL & this.index) < (0xFFFFFFFFL & this.dictionary.size())) {
                // Key and value are read from the same index before it is incremented, so they
                // always form a stored pair.
                this.key = this.dictionary.keys[this.index];
                this.value = this.dictionary.values[this.index++];
                return true;
            }
            // Parking at size + 1 also makes getKey, getValue and next refuse to run until the
            // enumerator is disposed.
            this.index = this.dictionary.size() + 1;
            this.key = null;
            this.value = null;
            return false;
        }

        @Override
        public final MapEntry getCollection() {
            if (this.index == 0 || this.index == this.dictionary.size() + 1) PdfUtil.raiseState("Enum operation cant happen");
            // Builds a new MapEntry of the current pair on each call.
            return new MapEntry(this.key, this.value);
        }

        @Override
        public final Object get() {
            return this.duplicate();
        }

        @Override
        public final Object next() {
            if (this.index == 0 || this.index == this.dictionary.size() + 1) PdfUtil.raiseState("Enum operation cant happen");
            // Builds a new object on each call without advancing, so calling next() twice without
            // hasNext gives equal pairs.
            if (this.mode == 2) return new MapEntry(this.key, this.value);
            else return (Object)new KeyValue<Object, Object>(this.key, this.value);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
