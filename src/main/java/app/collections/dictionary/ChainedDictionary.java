/*
 * Implements a hash dictionary with separate chaining, where chains live in parallel arrays rather
 * than linked nodes and keys are hashed and compared through a pluggable comparer. buckets holds
 * one-based chain heads, entries holds each slot's chain link and stored hash, and keys and values
 * sit at the same slot index; removed slots go on a free list that later inserts reuse. Every
 * change to the contents increments version, and iterators built on Enumerator check that number
 * each time they advance, so they throw once the dictionary changes under them. Iteration walks
 * slots in index order up to the high-water mark and skips freed slots.
 */
package app.collections.dictionary;

import app.array.ArgumentNullException;
import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.InvalidOperationException;
import app.array.NotSupportedException;
import app.array.ObjectDisposedException;
import app.array.TypeHelper;
import app.collect.FieldNames;
import app.collect.ValueType;
import app.collections.DictionaryEntry;
import app.collections.MapEntry;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;
import app.system.env.HashHelpers;

import java.util.Arrays;
import java.util.Iterator;

/**
 * 基于数组的链式Dictionary
 */
public class ChainedDictionary<TKey, TValue> implements Lookup<TKey, TValue> {

	/**
	 * Each cell holds the slot index plus one of the first entry in that bucket's chain, so the
	 * default 0 means an empty bucket; readers subtract one and stop at -1.
	 */
	private int[] buckets;
	/**
	 * One Entry per slot, sized like buckets; next links the chain or the free list by slot index
	 * with -1 ending it, and hash has its high bit set while the slot is occupied and is 0 once
	 * freed.
	 */
	private Entry[] entries;
	/**
	 * Live entry count, checked against resizeThreshold before each insert.
	 */
	private int count;
	/**
	 * Incremented by add, set, clear and each successful remove; enumerators copy it when created
	 * and refuse to continue once it differs.
	 */
	private int version;
	/**
	 * Head of the chain of removed slots, linked through Entry.next, or -1 when none is free;
	 * inserts take from here before nextUnused.
	 */
	private int freeList;
	/**
	 * Next never-used slot; slots at or above it have never held an entry, so enumeration stops
	 * here.
	 */
	private int nextUnused;

	/**
	 * Keys and values stay at the same index as their Entry, so resize only grows these arrays
	 * without moving anything.
	 */
	private Object[] keys;
	private Object[] values;

	/**
	 * Largest count allowed before resize runs, kept at 90 percent of the bucket count.
	 */
	private int resizeThreshold = 0;

	/**
	 * Supplies both hash codes and key equality for every lookup; a default equality comparer is
	 * used when none is passed.
	 */
	private ArrayUtils2<TKey> comparer;

	private static final String FieldVersion = "Version";
	private static final String FieldComparer = "Comparer";
	private static final String FieldHashSize = "HashSize";
	private static final String FieldKeyValuePairs = "KeyValuePairs";

	static {
		new FieldNames(FieldVersion, FieldComparer, FieldHashSize, FieldKeyValuePairs);
	}

	/**
	 * Capacity 10 gives 12 buckets and a threshold of 10.
	 */
	public ChainedDictionary() {
		initialize(10, null);
	}

	public ChainedDictionary(int capacity) {
		initialize(capacity, null);
	}

	public ChainedDictionary(ArrayUtils2<TKey> comparer) {
		initialize(10, comparer);
	}

	/**
	 * Grows the table and rebuilds every chain; each entry keeps its slot index and only its
	 * bucket changes.
	 */
	private void resize() {
		// Requests twice the old bucket count plus one and lets HashHelpers.getCapacity pick the
		// final size.
		int newSize = HashHelpers.getCapacity((buckets.length << 1) | 1);
		int[] numArray = new int[newSize];
		Entry[] entryArray = createEntries(newSize);

		for (int i = 0; i < buckets.length; i++) {
			// Walks the old chains through the old entries array, which is still the current one
			// here because the swap happens after the loop.
			for (int j = buckets[i] - 1; j != -1; j = entries[j].next) {
				// Recomputes the hash from the key, sets the occupied bit again, and takes the
				// bucket from the low 31 bits modulo the new size.
				int bucket = ((entryArray[j].hash = this.comparer.getHashCode(keys[j]) | Integer.MIN_VALUE)
						& 0x7FFFFFFF) % newSize;
				// Pushes slot j onto the head of its new bucket chain, storing the previous head
				// minus the one-based offset as its link.
				entryArray[j].next = numArray[bucket] - 1;
				numArray[bucket] = j + 1;
			}
		}
		buckets = numArray;
		entries = entryArray;
		keys = Arrays.copyOf(keys, newSize);
		values = Arrays.copyOf(values, newSize);
		// For example a new size of 25 gives (int) 22.5, a threshold of 22.
		resizeThreshold = (int) (newSize * 0.9f);
	}

	private void initialize(int capacity, ArrayUtils2<TKey> comparer) {
		// Negative capacity is rejected; zero is treated as 10 below.
		if (capacity < 0) {
			throw new ArgumentOutOfRangeException2("capacity");
		}
		this.comparer = comparer == null ? new EqualityComparerBase.DefaultEquality<TKey>() : comparer;
		// Divides by the 0.9 load factor and adds one so the requested count fits before the first
		// resize: 10 / 0.9 = 11.1, truncated to 11, plus one gives 12 buckets.
		int hashSize = (int) ((capacity == 0 ? 10 : capacity) / 0.9f) + 1;
		buckets = new int[hashSize];
		entries = createEntries(hashSize);
		freeList = -1;
		keys = new Object[hashSize];
		values = new Object[hashSize];
		nextUnused = 0;
		resizeThreshold = (int) (buckets.length * 0.9f);
		// Keeps room for at least one entry if truncation to int would give 0.
		if (resizeThreshold == 0 && buckets.length > 0) {
			resizeThreshold = 1;
		}
		version = 0;
	}

	/**
	 * Every slot gets its own Entry because add, remove and resize write entries[i] fields
	 * directly and would fail on a null cell.
	 */
	private static Entry[] createEntries(int capacity) {
		Entry[] retval = new Entry[capacity];

		for (int i = 0; i < capacity; i++) {
			retval[i] = new Entry();
		}
		return retval;
	}

	public void add(Object key, Object value) {
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		// OR-ing in the sign bit makes every stored hash nonzero, which is how occupied slots
		// differ from freed ones with hash 0; the bucket uses only the low 31 bits so the modulo
		// is never negative.
		int hash = comparer.getHashCode(key) | Integer.MIN_VALUE;
		int bucket = (hash & 0x7FFFFFFF) % buckets.length;
		// The duplicate check runs before any state changes, so a rejected key leaves the
		// dictionary as it was.
		for (int i = buckets[bucket] - 1; i != -1; i = entries[i].next) {
			if (entries[i].hash == hash && comparer.equals(keys[i], key)) {
				throw new ArgumentOutOfRangeException("An element with the same key already exists in the dictionary.");
			}
		}
		// Count is raised before the check so the entry being added is included; a resize changes
		// the bucket count, so the bucket must be recomputed.
		count++;
		if (count > resizeThreshold) {
			resize();
			bucket = (hash & 0x7FFFFFFF) % buckets.length;
		}
		// Reuses the most recently freed slot if any, otherwise the next never-used one.
		int index = freeList;
		if (index == -1) {
			index = nextUnused++;
		} else {
			freeList = entries[index].next;
		}

		entries[index].hash = hash;
		// New entries go at the head of the chain, linking to the old head.
		entries[index].next = buckets[bucket] - 1;
		buckets[bucket] = index + 1;
		keys[index] = key;
		values[index] = value;
		version++;
	}

	/// <summary>
	/// Removes the value with the specified key from this dictionary.
	/// </summary>
	/// <param name="key">
	/// The key of the element to remove.
	/// </param>
	/// <returns>
	/// True if the element is successfully found and removed; otherwise,
	/// false. This method returns false if <c>key</c> is not found in the
	/// dictionary.
	/// </returns>
	/// <exception cref="ArgumentNullException">
	/// <c>key</c> is null.
	/// </exception>

	public boolean remove(Object key) {
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		int hash = comparer.getHashCode(key) | Integer.MIN_VALUE;
		int bucket = (hash & 0x7FFFFFFF) % buckets.length;
		// last trails the walk so the match can be unlinked, and stays -1 when the match is the
		// bucket head.
		int last = -1;
		int i = buckets[bucket] - 1;
		while (i != -1) {
			if (entries[i].hash == hash && comparer.equals(keys[i], key)) {
				break;
			}
			last = i;
			i = entries[i].next;
		}
		// Key absent: nothing changes, including version.
		if (i == -1) {
			return false;
		}
		count--;
		// A head match moves the bucket pointer to the following slot (plus one for the offset);
		// otherwise the predecessor links past the match.
		if (last == -1) {
			buckets[bucket] = entries[i].next + 1;
		} else {
			entries[last].next = entries[i].next;
		}
		// The freed slot becomes the new free-list head, and hash 0 marks it empty for
		// enumerators.
		entries[i].next = freeList;
		freeList = i;
		entries[i].hash = 0;
		// Clearing key and value drops the dictionary's references to them.
		keys[i] = null;
		values[i] = null;
		++version;
		return true;
	}

	/// <summary>
	/// Attempts to get the value associated with the specified key from the
	/// dictionary.
	/// </summary>
	/// <param name="key">
	/// The key of the value to get.
	/// </param>
	/// <param name="value">
	/// When this method returns true, the first element of <c>value</c>
	/// contains the object from the dictionary that has the specified key.
	/// </param>
	/// <returns>
	/// True if the dictionary contains an element with the
	/// specified key; otherwise, false.
	/// </returns>
	/// <exception cref="ArgumentNullException">
	/// <c>key</c> is null.
	/// </exception>

	public boolean tryGetValue(TKey key, Object[] value) {
		// value needs at least one element when the key is found; it is left untouched when the
		// key is absent.
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		int hash = comparer.getHashCode(key) | Integer.MIN_VALUE;
		int i = buckets[(hash & 0x7FFFFFFF) % buckets.length] - 1;
		while (i != -1) {
			if (entries[i].hash == hash && comparer.equals(keys[i], key)) {
				value[0] = values[i];
				return true;
			}
			i = entries[i].next;
		}
		return false;
	}

	/// <summary>
	/// Gets the keys collection.
	/// </summary>
	/// <value>
	/// The keys collection.
	/// </value>

	public KeyCollection<TKey, TValue> getKeys() {
		// Each call returns a new view over this dictionary, not a copy of the keys.
		return new KeyCollection<TKey, TValue>(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public TValue get(TKey key) {
		if (key == null) {
			throw new ArgumentNullException("key");
		}

		int hash = comparer.getHashCode(key) | Integer.MIN_VALUE;
		// Comparing the stored hash first means equals runs only on slots whose full hash matches.
		for (int i = buckets[(hash & 0x7FFFFFFF) % buckets.length] - 1; i != -1; i = entries[i].next) {
			if (entries[i].hash == hash && comparer.equals(keys[i], key)) {
				return (TValue) values[i];
			}
		}

		// Unlike tryGetValue, an absent key throws instead of returning false.
		throw new KeyNotFoundException();
	}

	/**
	 * Array sizes and the threshold stay as they are; only the contents are reset.
	 */
	public void clear() {
		count = 0;
		Arrays.fill(buckets, 0);
		Arrays.fill(keys, null);
		Arrays.fill(values, null);
		// Fresh Entry objects set every hash to 0, so no slot looks occupied to an enumerator.
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new Entry();
		}
		freeList = -1;
		nextUnused = 0;
		// Bumped so any open enumerator fails rather than reading the emptied arrays.
		version++;
	}

	@Override
	public boolean containsKey(Object key) {
		if (key == null) {
			throw new ArgumentNullException("key");
		}
		int hash = comparer.getHashCode(key) | Integer.MIN_VALUE;
		for (int i = buckets[(hash & 0x7FFFFFFF) % buckets.length] - 1; i != -1; i = entries[i].next) {
			if (entries[i].hash == hash && comparer.equals(keys[i], key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inserts or overwrites; unlike add it never throws on an existing key.
	 */
	public void set(TKey key, TValue value) {
		if (key == null) {
			throw new ArgumentNullException("key"); //$NON-NLS-1$
		}
		int hash = comparer.getHashCode(key) | Integer.MIN_VALUE;
		int bucket = (hash & 0x7FFFFFFF) % buckets.length;
		int last = -1;
		int i = buckets[bucket] - 1;
		while (i != -1) {
			if (entries[i].hash == hash && comparer.equals(keys[i], key)) {
				break;
			}
			last = i;
			i = entries[i].next;
		}
		// New key: same threshold check, slot allocation and head insertion as add.
		if (i == -1) {
			count++;
			if (count > resizeThreshold) {
				resize();
				bucket = (hash & 0x7FFFFFFF) % buckets.length;
			}
			i = freeList;
			if (i == -1) {
				i = nextUnused++;
			} else {
				freeList = entries[i].next;
			}
			entries[i].hash = hash;
			entries[i].next = buckets[bucket] - 1;
			buckets[bucket] = i + 1;
			keys[i] = key;
		} else if (last != -1) {
			entries[last].next = entries[i].next;
			entries[i].next = buckets[bucket] - 1;
			buckets[bucket] = i + 1;
		}
		// The value is written in every case, and version rises even on a plain overwrite, so that
		// also invalidates open enumerators.
		values[i] = value;
		version++;
	}

	@Override
	public Iterator<KeyValuePair<TKey, TValue>> iterator() {
		// Each call returns a new Enumerator at slot 0 holding the current version.
		return resettableIterator();
	}

	final Enumerator<TKey, TValue> getEnumerator() {
		return new Enumerator<TKey, TValue>(this);

	}

	public Enumerator<TKey, TValue> resettableIterator() {
		return new Enumerator<TKey, TValue>(this);
	}

	@Override
	public ObjectIterator<KeyValuePair<TKey, TValue>> objectIterator() {
		return getEnumerator();
	}

	/**
	 * Adds a KeyValuePair; an equal key already present throws as in add(key, value).
	 */
	@Override
	public void add3(Object obj) {
		// An argument that is not a KeyValuePair fails this cast with ClassCastException.
		final KeyValuePair<TKey, TValue> pair = (KeyValuePair<TKey, TValue>) obj;
		add(pair.getKey(), pair.getValue());
	}

	public ValueCollection<TKey, TValue> getValues() {
		return new ValueCollection<TKey, TValue>(this);
	}

	@Override
	public int size() {
		return count;
	}

	/**
	 * The view holds its own copy of a fresh enumerator, so it is bound to the version at this
	 * call.
	 */
	public ResettableIterable<MapEntry> getEntries() {
		return new DictionaryIterator<TKey, TValue>(this);
	}

	/*
	 * The same operations under the names the callers use for them.
	 */

	public void put(TKey key, TValue value) {
		set(key, value);
	}

	public void putValue(TKey key, TValue value) {
		set(key, value);
	}

	public void setEntry(TKey key, TValue value) {
		set(key, value);
	}

	/**
	 * These casts are unchecked under erasure, so no type check happens here.
	 */
	@SuppressWarnings("unchecked")
	public void store(Object key, Object value) {
		set((TKey) key, (TValue) value);
	}

	@SuppressWarnings("unchecked")
	public TValue lookup(Object key) {
		return get((TKey) key);
	}

	public TValue getEntry(TKey key) {
		return get(key);
	}

	public boolean tryGet(TKey key, Object[] value) {
		return tryGetValue(key, value);
	}

	public KeyCollection<TKey, TValue> keys() {
		return getKeys();
	}

	public KeyCollection<TKey, TValue> keySet() {
		return getKeys();
	}

	public TValue get$(TKey key) {
		return get(key);
	}

	public void replace(TKey key, TValue value) {
		set(key, value);
	}

	/**
	 * Same as resettableIterator; the caller can release the result through dispose.
	 */
	public Enumerator<TKey, TValue> disposableIterator() {
		return resettableIterator();
	}

	public ValueCollection<TKey, TValue> values() {
		return getValues();
	}

	public ResettableIterable<MapEntry> entries() {
		return getEntries();
	}


	/**
	 * Per-slot chain link and stored hash; copy and copyTo give value-style copies of the two
	 * fields.
	 */
	public static class Entry extends ValueType<Entry> {

		public int next;
		public int hash;

		@Override
		public Entry copy() {
			Entry copy = new Entry();
			copyTo(copy);
			return copy;
		}

		public void copyTo(Entry target) {
			target.hash = this.hash;
			target.next = this.next;

		}

		@Override
		public Object clone() {
			return copy();
		}

		@Override
		public boolean equals(Object o) {
			// With assertions enabled a null argument raises AssertionError; otherwise the check
			// below returns false.
			assert (o != null);

			if (TypeHelper.referenceEquals(null, o)) {
				return false;
			}

			if (TypeHelper.referenceEquals(this, o)) {
				return true;
			}

			if (!(o instanceof Entry)) {
				return false;
			}

			Entry m = (Entry) o;
			return (m.hash == this.hash && m.next == this.next);
		}

		@Override
		public int hashCode() {
			int hashCode = 0;

			// Multiply-by-31 combination of the same two fields equals compares.
			hashCode = (hashCode * 31) + this.hash;
			hashCode = (hashCode * 31) + this.next;

			return hashCode;
		}
	}

	/**
	 * Cursor over slots in index order; hasNext does the advancing and fills current, while next,
	 * getKey, getValue and getIterator only read it, so hasNext must be called once before each
	 * read.
	 */
	public static class Enumerator<TKey, TValue>
			extends ValueType<Enumerator>
			implements
			ObjectIterator<KeyValuePair<TKey, TValue>>,
			DictionaryEntry<KeyValuePair<TKey, TValue>> {

		/**
		 * 0 before the first successful hasNext, one past the last returned slot afterwards, and
		 * -1 once the scan has finished.
		 */
		private int index;
		/**
		 * Null for an instance from the no-argument constructor and after dispose; every checked
		 * call then throws ObjectDisposedException.
		 */
		private ChainedDictionary<TKey, TValue> dictionary;
		private int version;
		KeyValuePair<TKey, TValue> current;

		static {
			new FieldNames(FieldVersion, FieldComparer, FieldHashSize, FieldKeyValuePairs);
		}

		/**
		 * Without a dictionary this instance only serves as a copyTo target.
		 */
		public Enumerator() {
			current = new KeyValuePair<TKey, TValue>();
		}

		Enumerator(ChainedDictionary<TKey, TValue> dictionary) {
			this();
			this.dictionary = dictionary;
			this.version = dictionary.version;
		}

		private void verifyState() {
			if (this.dictionary == null) {
				throw new ObjectDisposedException(Enumerator.class.getName());
			}

			if (this.dictionary.version != this.version) {
				throw new InvalidOperationException("out of sync"); //$NON-NLS-1$
			}
		}

		private void verifyCurrent() {
			verifyState();
			// Index 0 means hasNext has not yet returned true and -1 means the scan is over;
			// neither state has a current pair.
			if (this.index <= 0) {
				throw new InvalidOperationException("Current is not valid");
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public KeyValuePair<TKey, TValue> next() {
			// Returns the pair from the last hasNext without advancing, so two calls in a row
			// return the same pair.
			verifyCurrent();
			return this.current;
		}

		@Override
		public Enumerator copy() {
			Enumerator copy = new Enumerator();
			copyTo(copy);
			return copy;
		}

		@SuppressWarnings("unchecked")
		public void copyTo(Enumerator target) {
			target.dictionary = this.dictionary;
			target.index = this.index;
			target.version = this.version;
			// Copies current's contents into the target's own pair instead of sharing it; the
			// target needs a non-null current, which the no-argument constructor creates.
			this.current.copyTo(target.current);
		}

		@Override
		public Object clone() {
			return copy();
		}

		@Override
		public void dispose() {
			// Every checked call throws after this; the dictionary itself is untouched.
			dictionary = null;
		}

		@Override
		public boolean equals(Object o) {
			assert (o != null);

			if (TypeHelper.referenceEquals(null, o)) {
				return false;
			}

			if (TypeHelper.referenceEquals(this, o)) {
				return true;
			}

			if (!(o instanceof Enumerator)) {
				return false;
			}
			Enumerator m = (Enumerator) o;
			return TypeHelper.objectsEqual(m.dictionary, dictionary)
					&& m.index == index
					&& m.version == version
					&& TypeHelper.objectsEqual(m.current, current);
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object getKey() {
			verifyCurrent();
			return current.getKey();
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object getValue() {
			verifyCurrent();
			return current.getValue();

		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean hasNext() {
			verifyState();
			// An exhausted enumerator keeps answering false until reset.
			if (this.index < 0) {
				return false;
			}

			// Example: slots 0 and 2 occupied, slot 1 freed, nextUnused 3; the first call returns
			// slot 0 leaving index 1, the second skips 1 and returns 2 leaving index 3, the third
			// sets index to -1 and returns false.
			while (index < dictionary.nextUnused) {
				// occupied entries carry the high bit in their hash
				if ((dictionary.entries[index].hash & Integer.MIN_VALUE) != 0) {
					// The post-increment leaves index one past the returned slot, which keeps it
					// above 0 for verifyCurrent.
					current = new KeyValuePair<TKey, TValue>((TKey) dictionary.keys[index],
							(TValue) dictionary.values[index++]);
					return true;
				}
				index++;
			}

			index = -1;
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public int hashCode() {
			int hashCode = 0;

			hashCode = (hashCode * 31)
					+ ((dictionary != null) ? dictionary.hashCode() : 0);
			hashCode = (hashCode * 31) + this.index;
			hashCode = (hashCode * 31) + this.version;
			hashCode = (hashCode * 31)
					+ ((current != null) ? current.hashCode() : 0);

			return hashCode;
		}

		@SuppressWarnings("unchecked")
		@Override
		public MapEntry getIterator() {
			verifyCurrent();

			// Builds a new MapEntry each time rather than exposing current.
			return new MapEntry(current.getKey(), current.getValue());

		}

		@Override
		public void remove() {
			throw new NotSupportedException();

		}

		@Override
		public void reset() {
			verifyState();
			// The stored version is not refreshed, so a dictionary changed since creation still
			// makes this throw; afterwards hasNext starts again at slot 0.
			this.index = 0;

		}

	}

	/**
	 * Adapts an Enumerator to the MapEntry iteration interfaces; it returns itself as its
	 * iterator, so every iterator() call shares one cursor and a second pass needs reset.
	 */
	final class DictionaryIterator<TKey, TValue> implements DictionaryEntry, ResettableIterable<MapEntry> {
		private Enumerator enumerator;

		@SuppressWarnings("unchecked")
		public DictionaryIterator(ChainedDictionary<TKey, TValue> dictionary) {
			enumerator = new Enumerator();
			// Takes a fresh enumerator's state, starting at slot 0 with the dictionary's version
			// at construction.
			dictionary.getEnumerator().copyTo(enumerator);
		}

		@SuppressWarnings("unchecked")
		@Override
		public final Object getKey() {
			// Reads the current pair without advancing; only hasNext moves the cursor.
			return enumerator.next().getKey();
		}

		@SuppressWarnings("unchecked")
		@Override
		public final Object getValue() {
			return enumerator.next().getValue();
		}

		@Override
		public final boolean hasNext() {
			return enumerator.hasNext();
		}

		@Override
		public final ResettableIterator<MapEntry> resettableIterator() {
			return this;
		}

		@Override
		public final Iterator<MapEntry> iterator() {
			return this.resettableIterator();
		}

		@Override
		public final MapEntry getIterator() {
			return enumerator.getIterator();
		}

		@Override
		public final Object next() {
			// Returns a new MapEntry for the pair found by the last hasNext, throwing if none was
			// found.
			return getIterator();
		}

		@Override
		public final void remove() {
			throw new NotSupportedException();
		}

		@Override
		public final void reset() {
			enumerator.reset();
		}

	}

	/**
	 * Live read-only view of the values: size follows the dictionary and each iterator call
	 * creates a new ValueIterator bound to the version at that moment.
	 */
	public static final class ValueCollection<TKey, TValue> implements SizedCollection<TValue>, CollectionView<TValue> {

		private ChainedDictionary<TKey, TValue> dictionary;

		public ValueCollection(ChainedDictionary<TKey, TValue> dictionary) {
			if (dictionary == null) {
				throw new ArgumentNullException("dictionary");
			}
			this.dictionary = dictionary;
		}

		@Override
		public final ValueIterator<TKey, TValue> resettableIterator() {
			return new ValueIterator<TKey, TValue>(dictionary);
		}

		@Override
		public final ObjectIterator<TValue> objectIterator() {
			return this.resettableIterator();
		}

		@Override
		public final int size() {
			return dictionary.size();
		}

		/**
		 * The values are a read-only view of the dictionary.
		 */
		@Override
		public final void add3(Object obj) {
			throw new NotSupportedException();
		}

		@Override
		public final Iterator<TValue> iterator() {
			return this.resettableIterator();
		}

		/**
		 * Wraps its own Enumerator copy and yields only the value half of each pair.
		 */
		public static class ValueIterator<TKey, TValue> extends ValueType<ValueIterator>
				implements ObjectIterator<TValue> {

			private Enumerator<TKey, TValue> enumerator = new Enumerator<TKey, TValue>();

			static {
				new FieldNames(FieldVersion, FieldComparer, FieldHashSize, FieldKeyValuePairs);
			}

			public ValueIterator() {
			}

			ValueIterator(ChainedDictionary<TKey, TValue> x) {
				x.getEnumerator().copyTo(this.enumerator);
			}

			@SuppressWarnings("unchecked")
			@Override
			public ValueIterator copy() {
				ValueIterator copy = new ValueIterator();
				copyTo(copy);
				return copy;
			}

			@SuppressWarnings("unchecked")
			public void copyTo(ValueIterator target) {
				this.enumerator.copyTo(target.enumerator);

			}

			@Override
			public Object clone() {
				return copy();
			}

			@Override
			public void dispose() {
				enumerator.dispose();

			}

			@Override
			public boolean equals(Object o) {
				assert (o != null);

				if (TypeHelper.referenceEquals(null, o)) {
					return false;
				}

				if (TypeHelper.referenceEquals(this, o)) {
					return true;
				}

				if (!(o instanceof ValueIterator)) {
					return false;
				}
				ValueIterator m = (ValueIterator) o;
				return TypeHelper.objectsEqual(m.enumerator, enumerator);
			}

			@SuppressWarnings("unchecked")
			@Override
			public boolean hasNext() {
				return enumerator.hasNext();
			}

			@Override
			public int hashCode() {
				if (enumerator != null) {
					return enumerator.hashCode();
				}
				return 0;
			}

			@SuppressWarnings("unchecked")
			@Override
			public TValue next() {
				// Reads the pair stored by the last hasNext directly, without the version and
				// position checks Enumerator.next makes.
				return enumerator.current.getValue();
			}

			@Override
			public void reset() {
				enumerator.reset();
			}

			@Override
			public void remove() {
				throw new NotSupportedException();
			}

		}
	}

	/**
	 * Same live read-only view as ValueCollection, yielding keys instead.
	 */
	public static final class KeyCollection<TKey, TValue> implements SizedCollection<TKey>, CollectionView<TKey> {
		private ChainedDictionary<TKey, TValue> dictionary;

		public KeyCollection(ChainedDictionary<TKey, TValue> dictionary) {
			if (dictionary == null) {
				throw new ArgumentNullException("dictionary");
			}
			this.dictionary = dictionary;
		}

		@Override
		public final MapKeyIterator<TKey, TValue> resettableIterator() {
			return new MapKeyIterator<TKey, TValue>(dictionary);
		}

		@Override
		public final ObjectIterator<TKey> objectIterator() {
			return this.resettableIterator();
		}

		/**
		 * The keys are a read-only view of the dictionary.
		 */
		@Override
		public final void add3(Object obj) {
			throw new NotSupportedException();
		}

		@Override
		public final Iterator<TKey> iterator() {
			return this.resettableIterator();
		}

		@Override
		public final int size() {
			return dictionary.size();
		}

		/**
		 * Key counterpart of ValueIterator over its own Enumerator copy.
		 */
		public static class MapKeyIterator<TKey, TValue>
				extends ValueType<MapKeyIterator>
				implements
				ObjectIterator<TKey> {

			private Enumerator<TKey, TValue> enumerator = new Enumerator<TKey, TValue>();

			static {
				new FieldNames(FieldVersion, FieldComparer, FieldHashSize, FieldKeyValuePairs);
			}

			public MapKeyIterator() {
			}

			MapKeyIterator(ChainedDictionary<TKey, TValue> x) {
				x.getEnumerator().copyTo(this.enumerator);
			}

			@SuppressWarnings("unchecked")
			@Override
			public MapKeyIterator copy() {
				MapKeyIterator copy = new MapKeyIterator();
				copyTo(copy);
				return copy;
			}

			@SuppressWarnings("unchecked")
			public void copyTo(MapKeyIterator target) {
				this.enumerator.copyTo(target.enumerator);

			}

			@Override
			public Object clone() {
				return copy();
			}

			@Override
			public void dispose() {
				enumerator.dispose();

			}

			@Override
			public boolean equals(Object o) {
				assert (o != null);

				if (TypeHelper.referenceEquals(null, o)) {
					return false;
				}

				if (TypeHelper.referenceEquals(this, o)) {
					return true;
				}

				if (!(o instanceof MapKeyIterator)) {
					return false;
				}
				MapKeyIterator m = (MapKeyIterator) o;
				return TypeHelper.objectsEqual(m.enumerator, enumerator);
			}

			@SuppressWarnings("unchecked")
			@Override
			public boolean hasNext() {
				return enumerator.hasNext();
			}

			@Override
			public int hashCode() {
				if (enumerator != null) {
					return enumerator.hashCode();
				}
				return 0;
			}

			@SuppressWarnings("unchecked")
			@Override
			public TKey next() {
				// Reads the stored pair's key directly, with no version or position check.
				return enumerator.current.getKey();
			}

			@Override
			public void reset() {
				// Restarts the wrapped enumerator at slot 0, throwing if the dictionary has
				// changed.
				enumerator.reset();
			}

			@Override
			public void remove() {
				throw new NotSupportedException();
			}

		}

	}
}
