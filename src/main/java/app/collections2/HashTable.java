/*
 * Stores key/value pairs in one array of buckets using open addressing with double hashing. A
 * key's 31-bit hash picks the starting slot and a step derived from it picks the stride, and
 * insert, removeKey, getItem and containsKey all walk that same probe sequence. Inserts grow the
 * array when the live count reaches a threshold set by the load factor, or rebuild it at the same
 * size once too many slots carry the collision bit. Every change raises the volatile writing flag
 * and bumps the version: getItem re-reads a slot until neither shows a write, and HashEnumerator
 * stops once the version moves. Key and value views, read-only snapshot sets for the Map methods,
 * a lock-taking wrapper and serialization support all work off the table's bucket array.
 */
package app.collections2;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import app.hashing.PrimeFinder;
import app.mapping.Equivalence;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ValueHandler;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueReceiver;
import flags.Marker;
import serialization.SerializationException;
import thread.sched.ManagedThread;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// A bucket whose key is the bucket array itself marks a removed entry;
// the sign bit of a bucket's hash code marks that a probe passed through it.
@Marker
public class HashTable implements ValueReceiver, ValueHandler, Copyable,
        SizedCollection<MapEntry>, SortedCollection<MapEntry>, TypedIterable<MapEntry>, Map {

    private static final StringIndex serializationKeys = new StringIndex("LoadFactor",
            "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values");
    /**
     * Created on first use by getValueCollection and reused afterwards; the view reads the table
     * live.
     */
    private SizedCollection valueCollection;
    /**
     * Live entries only; slots holding the removed marker are not counted.
     */
    private int count;
    /**
     * Bumped by every change to the table, including replacing a value; getItem compares it before
     * and after a slot read, and each HashEnumerator compares it on every hasNext.
     */
    private volatile int version;
    private SizedCollection keyCollection;
    /**
     * Slots that gained the collision bit since the last rehash or clear; insert rebuilds at the
     * same size when this passes threshold and more than 100 entries are live.
     */
    private int collisions;
    /**
     * Lock object handed out by getSelf; SynchronizedHashTable and the views lock on it.
     */
    private final Object syncRoot = new Object();
    /**
     * Held already multiplied by 0.72, so a requested factor of 1.0 is stored as 0.72 and rehash
     * uses that product directly.
     */
    private float loadFactor;
    private Bucket[] buckets;
    /**
     * Live count at which insert grows the array, computed as loadFactor times the bucket count
     * and truncated.
     */
    private int threshold;
    /**
     * True only while a writer is changing buckets; getItem discards any slot read taken while it
     * is set.
     */
    private volatile boolean writing;
    /**
     * When null, hash and keysEqual fall back to the key's own hashCode and equals.
     */
    private Equivalence keyComparer;

    /**
     * Capacity 0 at factor 1.0 gives 11 buckets and threshold (int)(0.72 * 11) = 7, so the eighth
     * add grows the table.
     */
    public HashTable() {
        this(0, 1.0f);
    }

    /**
     * Leaves buckets null and every other field at its default; only SynchronizedHashTable uses
     * it, and that class sends all work to its parent.
     */
    HashTable(byte unused) {
    }

    /**
     * Sizes the array so that capacity entries fit under the scaled load factor without a rehash.
     */
    public HashTable(int capacity, float loadFactor) {
        if (capacity < 0) {
            throw new ArgumentOutOfRangeException("capacity", "Non-negative number required");
        }
        // NaN needs its own test because every comparison against NaN is false, so it would pass
        // the two range checks; both bounds 0.1 and 1.0 are accepted.
        if (loadFactor < 0.1f || (loadFactor > 1.0f) || Float.isNaN(loadFactor)) {
            throw new ArgumentOutOfRangeException("loadFactor", Blending.formatString("Load factor needs to be between {0} and {1}", 0.1, 1.0));
        }
        this.loadFactor = loadFactor * 0.72f;
        // For capacity 100 at factor 1.0 this is 100 / 0.72, about 138.9.
        double rawSize = capacity / this.loadFactor;
        // At factor 1.0 any capacity above roughly 1.55 billion lands here, because dividing by
        // 0.72 pushes the size past the int range.
        if (rawSize > 0x7FFFFFFF) {
            throw new ArgumentRangeException("Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
        }
        // Small requests get at least 11 buckets; larger ones use the number PrimeFinder gives for
        // the truncated size, for example for 138 in the case above.
        int hint = (rawSize > 11.0) ? PrimeFinder.nextPrime((int) rawSize) : 11;
        buckets = createBuckets(hint);
        threshold = (int) (this.loadFactor * hint);
        writing = false;
    }

    @Deprecated
    public HashTable(int capacity, float loadFactor, HashProvider hp, Comparator comparator) {
        this(capacity, loadFactor);
        // Only when both arguments are null is the comparer left null; otherwise the pair is
        // wrapped in a KeyComparer, which fills in whichever half is missing.
        keyComparer = (hp == null && comparator == null) ? null : new KeyComparer(comparator, hp);
    }

    public HashTable(int capacity, float loadFactor, Equivalence comparer) {
        this(capacity, loadFactor);
        keyComparer = comparer;
    }

    @Deprecated
    public HashTable(int capacity, HashProvider hp, Comparator comparator) {
        this(capacity, 1.0f, hp, comparator);
    }

    public HashTable(int capacity, Equivalence comparer) {
        this(capacity, 1.0f, comparer);
    }

    @Deprecated
    public HashTable(SortedCollection source, float loadFactor, HashProvider hp, Comparator comparator) {
        // The size is read through a null test because the chained constructor call must come
        // first, so the null check below can only run afterwards.
        this((source != null) ? source.size() : 0, loadFactor, hp, comparator);
        if (source == null) {
            throw new ArgumentNullException("d", "Dictionary cannot be null");
        }
        // Each pair goes through add, so a source holding two keys the comparer finds equal makes
        // the constructor throw.
        for (DictionaryEntry row = source.typedIterator(); row.hasNext(); ) {
            add(row.getKey(), row.getValue());
        }
    }

    @Deprecated
    public HashTable(SortedCollection source, HashProvider hp, Comparator comparator) {
        this(source, 1.0f, hp, comparator);
    }

    @Deprecated
    public HashTable(HashProvider hp, Comparator comparator) {
        this(0, 1.0f, hp, comparator);
    }

    public HashTable(Equivalence eq) {
        this(0, 1.0f, eq);
    }
    /**
     * Rebuilds into a new array of desiredSize, copying only live entries; removed markers and all
     * collision bits are dropped and collisions is counted again from zero.
     */
    private void rehash(int desiredSize) {
        collisions = 0;
        Bucket[] fresh = createBuckets(desiredSize);
        for (int slot = 0; slot < buckets.length; slot++) {
            // Reads a copy of each old slot, so the key, value and hash used below come from one
            // read of that slot.
            Bucket current = buckets[slot].duplicate();
            Object key = current.key;
            // Skips empty slots and slots whose key is the old array, which is the removed marker.
            if (key != null && key != buckets) {
                Object payload = current.value;
                // Strips the collision bit so that only the key's 31-bit hash moves into the new
                // array.
                int fullHash = current.hashCode & 0x7FFFFFFF;
                long baseIndex = fullHash & 0xFFFFFFFFL;
                // Stride lies between 1 and length - 1. For hash 1000 in 11 slots: 1000 >> 5 = 31,
                // (31 + 1) % 10 = 2, stride 3; the start is 1000 % 11 = 10, then 2, 5, 8, 0 and so
                // on, visiting all 11 slots because the length is prime.
                long stride = 1 + (((baseIndex >> 5) + 1) % (fresh.length - 1));
                long probe = baseIndex % fresh.length;
                while (true) {
                    int slotIdx = (int) probe;
                    boolean empty = fresh[slotIdx].key == null || fresh[slotIdx].key == buckets;
                    if (empty) {
                        fresh[slotIdx].value = payload;
                        fresh[slotIdx].key = key;
                        // OR keeps a collision bit that an earlier key may already have set while
                        // passing through this slot.
                        fresh[slotIdx].hashCode |= fullHash;
                        break;
                    }
                    // Each occupied slot the probe passes is marked once, so later lookups know
                    // the chain goes on past it.
                    if (fresh[slotIdx].hashCode >= 0) {
                        fresh[slotIdx].hashCode = (int) (fresh[slotIdx].hashCode | 0xFFFFFFFF80000000L);
                        collisions++;
                    }
                    probe = (probe + (stride & 0xFFFFFFFFL)) % fresh.length;
                }
            }
        }
        // The array swap and version bump sit inside the writing window so that a concurrent
        // getItem retries rather than pairing an index with the wrong array.
        writing = true;
        buckets = fresh;
        // Uses the stored, already scaled factor; for 23 buckets that is (int)(0.72 * 23) = 16.
        threshold = (int) (loadFactor * desiredSize);
        incrementVersion();
        writing = false;
    }

    private void incrementVersion() {
        version++;
    }
    /**
     * Returns a wrapper that locks src's sync object around its writes; src itself stays usable
     * and unlocked.
     */
    public static HashTable synchronizedTable(HashTable src) {
        if (src == null) {
            throw new ArgumentNullException("table");
        }
        return new SynchronizedHashTable(src);
    }

    /**
     * Returns the key's hash with its sign bit cleared and writes the same value into primary[0]
     * and the probe stride into stride[0], using the same stride formula as rehash.
     */
    private long computeHash(Object key, int tableLength, long[] primary, long[] stride) {
        // Masking keeps the key hash clear of the sign bit, which slots use as their collision
        // marker.
        primary[0] = hash(key) & 0x7FFFFFFF;
        stride[0] = 1 + (((primary[0] & 0xFFFFFFFFL) >> 5) + 1) % (tableLength - 1);
        return primary[0];
    }

    /**
     * Adds the pair, or replaces the value when the key is already present and add is false; a
     * present key with add true throws and leaves the table unchanged.
     */
    private void insert(Object key, Object value, boolean add) {
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        // Growth happens before probing, so the new entry is placed in the resized array; 11 slots
        // grow to the number PrimeFinder gives for 22.
        if (count >= threshold) {
            int expanded = PrimeFinder.nextPrime((buckets.length << 1));
            rehash(expanded);
        } else if (collisions > threshold && count > 100) {
            // A same-size rebuild clears accumulated collision bits and removed markers, which
            // shortens probe chains without changing capacity.
            int perturb = buckets.length;
            rehash(perturb);
        }
        long[] primary = new long[]{0};
        long[] stride = new long[]{0};
        long hash = computeHash(key, buckets.length, primary, stride);
        long base = primary[0];
        long step = stride[0];
        int index = (int) ((base & 0xFFFFFFFFL) % buckets.length);
        // First removed slot on the chain that still carries the collision bit; the new entry
        // takes it so the chain stays intact.
        int available = -1;
        int attempts = 0;
        while (true) {
            if (available == -1 && buckets[index].key == buckets && buckets[index].hashCode < 0) {
                available = index;
            }
            // An empty slot ends the chain: the key cannot be stored further along.
            if (buckets[index].key == null) {
                break;
            }
            // A removed slot without the collision bit also ends the chain, because no key was
            // placed past it.
            if (buckets[index].key == buckets && (buckets[index].hashCode & 0x80000000L) == 0) {
                break;
            }
            // The cheap hash comparison runs first, and keysEqual is reached only on a hash match;
            // keysEqual also rejects the removed marker.
            if ((buckets[index].hashCode & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL) && keysEqual(buckets[index].key, key)) {
                if (add) {
                    throw new ArgumentRangeException(Blending.formatString("Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'", buckets[index].key, key));
                }
                writing = true;
                buckets[index].value = value;
                incrementVersion();
                writing = false;
                return;
            }
            // Collision bits are set only until a reusable slot is found, because past that point
            // the new key will not need the chain to continue.
            if (available == -1 && buckets[index].hashCode >= 0) {
                buckets[index].hashCode = (int) (buckets[index].hashCode | 0xFFFFFFFF80000000L);
                collisions++;
            }
            index = (int) ((index + (step & 0xFFFFFFFFL)) % buckets.length);
            // After one full pass the key is known to be absent; the remembered removed slot is
            // used if there is one, otherwise the table is full.
            if (++attempts >= buckets.length) {
                if (available == -1) {
                    throw new InvalidOperationException("Hashtable insert failed. Load factor too high.");
                }
                writing = true;
                buckets[available].value = value;
                buckets[available].key = key;
                buckets[available].hashCode |= (int) hash;
                count++;
                incrementVersion();
                writing = false;
                return;
            }
        }
        // A removed slot found earlier on the chain is preferred over the empty slot that ended
        // the search.
        if (available != -1) {
            index = available;
        }
        writing = true;
        buckets[index].value = value;
        buckets[index].key = key;
        // OR keeps the collision bit a reused removed slot already carries; empty slots hold 0
        // here.
        buckets[index].hashCode |= (int) hash;
        count++;
        incrementVersion();
        writing = false;
    }

    /**
     * Every slot gets its own Bucket object, so code may read and write slot fields without null
     * checks.
     */
    private static Bucket[] createBuckets(int length) {
        Bucket[] block = new Bucket[length];
        for (int i = 0; i < length; i++) {
            block[i] = new Bucket();
        }
        return block;
    }

    /**
     * Walks the key's probe chain; on a match the slot keeps only its collision bit, becoming the
     * removed marker if that bit is set or plain empty if not. A missing key returns without a
     * change.
     */
    @Override
    public void removeKey(Object key) {
        // Scratch bucket that each slot is copied into, so the match test reads key and hash from
        // one copy.
        Bucket probe = new Bucket();
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        long[] primary = new long[]{0};
        long[] stride = new long[]{0};
        long hash = computeHash(key, buckets.length, primary, stride);
        long base = primary[0];
        long step = stride[0];
        int index = (int) ((base & 0xFFFFFFFFL) % buckets.length);
        int attempts = 0;
        while (true) {
            buckets[index].copyTo(probe);
            if ((probe.hashCode & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL) && keysEqual(probe.key, key)) {
                writing = true;
                // Keeps only the sign bit: a slot that other chains pass through must stay marked
                // so their lookups continue past it.
                buckets[index].hashCode = buckets[index].hashCode & 0x80000000;
                if (buckets[index].hashCode != 0) {
                    buckets[index].key = buckets;
                } else {
                    buckets[index].key = null;
                }
                buckets[index].value = null;
                count--;
                incrementVersion();
                writing = false;
                return;
            }
            index = (int) ((index + (step & 0xFFFFFFFFL)) % buckets.length);
            // A slot without the collision bit ends the chain, and an empty slot holds 0, which
            // also stops the walk.
            if (probe.hashCode >= 0 || ++attempts >= buckets.length) {
                return;
            }
        }
    }

    /**
     * Writes each live pair as a MapEntry from offset onwards, visiting slots from the highest
     * index down; empty slots and removed markers are skipped.
     */
    @Override
    public void copyTo(DynamicArray dest, int offset) {
        if (dest == null) {
            throw new ArgumentNullException("array", "Array cannot be null");
        }
        if (dest.getRank() != 1) {
            throw new ArgumentRangeException("Only single dimensional arrays are supported for the requested action");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
        }
        if (dest.getLength() - offset < count) {
            throw new ArgumentRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
        }
        // The array is read once into a local so the loop walks one array even if a rehash swaps
        // it meanwhile.
        Bucket[] currentBuckets = buckets;
        for (int i = currentBuckets.length; --i >= 0; ) {
            Object key = currentBuckets[i].key;
            if (key != null && key != buckets) {
                dest.setObjectAt(new MapEntry(key, currentBuckets[i].value).cloneEntry(), offset++);
            }
        }
    }

    /**
     * Gives the private lock object rather than the table, so outside code cannot lock the table
     * instance itself.
     */
    @Override
    public Object getSelf() {
        return syncRoot;
    }

    /**
     * Built on first call and cached; later calls return the same live view.
     */
    public SizedCollection getKeyView() {
        if (keyCollection == null) {
            keyCollection = new KeyCollection(this);
        }
        return keyCollection;
    }

    /**
     * Gives a new table with the same pairs and comparer, rebuilt through setItem so its slot
     * layout and collision bits are computed from scratch.
     */
    @Override
    public Object copy() {
        Bucket[] snapshot = buckets;
        // The copy gets its buckets and threshold from the constructor at factor 1.0 for count
        // entries; the loadFactor copied below governs only its later rehashes.
        HashTable copy = new HashTable(count, keyComparer);
        copy.version = version;
        copy.loadFactor = loadFactor;
        copy.count = 0;
        for (int i = buckets.length; i > 0; i--) {
            Object key = snapshot[i - 1].key;
            // Compares with the snapshot array, which is the removed marker for the slots being
            // read.
            if (key != null && key != snapshot) {
                copy.setItem(key, snapshot[i - 1].value);
            }
        }
        return copy;
    }

    /**
     * Both the probe start and the stride come from this value, so an override must give equal
     * hashes for keys that keysEqual treats as equal.
     */
    protected int hash(Object key) {
        return (keyComparer != null) ? keyComparer.hashValue(key) : key.hashCode();
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value; containsKey
     * tells the two apart.
     */
    public Object getItem(Object key) {
        Bucket probe = new Bucket();
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        Bucket[] currentBuckets = buckets;
        long[] primary = new long[]{0};
        long[] stride = new long[]{0};
        long hash = computeHash(key, currentBuckets.length, primary, stride);
        long base = primary[0];
        long step = stride[0];
        int index = (int) ((base & 0xFFFFFFFFL) % buckets.length);
        int attempts = 0;
        while (true) {
            // Counts retries of the slot read below; every eighth one calls ManagedThread.sleep(1)
            // so a reader does not spin hard while a writer holds the table.
            int spins = 0;
            int snapshotVersion;
            // Re-read the bucket while a writer is active or the table changed meanwhile.
            do {
                snapshotVersion = version;
                currentBuckets[index].copyTo(probe);
                if (++spins % 8 == 0) {
                    ManagedThread.sleep(1);
                }
            } while (writing || snapshotVersion != version);
            Object bucketKey = probe.key;
            // An empty slot ends the chain, so the key is absent.
            if (bucketKey == null) {
                return null;
            }
            if ((probe.hashCode & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL) && keysEqual(bucketKey, key)) {
                return probe.value;
            }
            index = (int) ((index + (step & 0xFFFFFFFFL)) % buckets.length);
            // The walk stops at a slot with no collision bit or after visiting as many slots as
            // the array holds.
            if (probe.hashCode >= 0 || ++attempts >= buckets.length) {
                return null;
            }
        }
    }

    /**
     * Resets every slot to empty with hash 0, which also drops removed markers and collision bits,
     * and resets the collision count.
     */
    @Override
    public void clear() {
        // An empty table returns here without bumping the version, so open enumerators keep
        // working.
        if (count == 0) {
            return;
        }
        writing = true;
        for (int i = 0; i < buckets.length; i++) {
            buckets[i].hashCode = 0;
            buckets[i].key = null;
            buckets[i].value = null;
        }
        count = 0;
        collisions = 0;
        incrementVersion();
        writing = false;
    }

    /**
     * Follows the same probe chain as getItem, but copies each slot once without waiting for a
     * writer to finish.
     */
    @Override
    public boolean containsKey(Object key) {
        Bucket probe = new Bucket();
        if (key == null) {
            throw new ArgumentNullException("key", "Key cannot be null");
        }
        Bucket[] currentBuckets = buckets;
        long[] primary = new long[]{0};
        long[] stride = new long[]{0};
        long hash = computeHash(key, currentBuckets.length, primary, stride);
        long base = primary[0];
        long step = stride[0];
        int index = (int) ((base & 0xFFFFFFFFL) % buckets.length);
        int attempts = 0;
        while (true) {
            currentBuckets[index].copyTo(probe);
            if (probe.key == null) {
                return false;
            }
            if ((probe.hashCode & 0x7FFFFFFF) == (hash & 0xFFFFFFFFL) && keysEqual(probe.key, key)) {
                return true;
            }
            index = (int) ((index + (step & 0xFFFFFFFFL)) % buckets.length);
            if (probe.hashCode >= 0 || ++attempts >= buckets.length) {
                return false;
            }
        }
    }

    /**
     * Scans every slot, since values are not hashed; the null and non-null cases are kept apart so
     * that empty slots, whose value is null, are not counted as a match.
     */
    @Override
    public boolean containsValue(Object needle) {
        if (needle == null) {
            for (int i = buckets.length; --i >= 0; ) {
                // A null value only counts when the slot holds a live key.
                if (buckets[i].key != null && buckets[i].key != buckets && buckets[i].value == null) {
                    return true;
                }
            }
        } else {
            for (int i = buckets.length; --i >= 0; ) {
                Object candidate = buckets[i].value;
                // The stored value's equals is called with the needle, not the other way round.
                if (candidate != null && candidate.equals(needle)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Builds a read-only snapshot; the SimpleEntry objects are new, so changing them or the table
     * later does not affect the other.
     */
    @Override
    public Set entrySet() {
        HashEntry[] entries = toEntryArray();
        Map.Entry[] target = new Map.Entry[entries.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = new AbstractMap.SimpleEntry(entries[i].getKey(), entries[i].getValue());
        }
        return new ReadOnlySet(DynamicArray.wrap(target));
    }

    @Override
    public Object get(Object key) {
        return getItem(key);
    }

    /**
     * Throws when the key is already present; setItem is the form that replaces.
     */
    public void add(Object key, Object value) {
        insert(key, value, true);
    }

    /**
     * Deserialization callback that only checks the bucket array exists; SynchronizedHashTable
     * overrides it because its own array is never created.
     */
    @Override
    public void receive(Object sender) {
        if (buckets == null) {
            throw new SerializationException("OnDeserialization method was called while the object was not being deserialized.");
        }
    }

    public SizedCollection getValueCollection() {
        if (valueCollection == null) {
            valueCollection = new ValueCollection(this);
        }
        return valueCollection;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    /**
     * Walks entries from the highest slot down; see HashEnumerator for the call order it needs.
     */
    @Override
    public DictionaryEntry iterator() {
        return typedIterator();
    }

    /**
     * Copies the current keys into a new array of size() and wraps it, so the set does not follow
     * later changes.
     */
    @Override
    public Set keySet() {
        DynamicArray raw = DynamicArray.wrap(new Object[size()]);
        getKeyView().copyTo(raw, 0);
        return new ReadOnlySet(raw);
    }

    /**
     * Never matches the removed marker, which is how the probe loops skip removed slots without a
     * separate check.
     */
    protected boolean keysEqual(Object actual, Object candidate) {
        if (ObjectChecks.isSame(buckets, actual)) {
            return false;
        }
        return (keyComparer != null) ? keyComparer.keysEqual(actual, candidate) : (actual != null && actual.equals(candidate));
    }

    public boolean contains(Object key) {
        return containsKey(key);
    }

    /**
     * Writes keys in the same descending slot order as copyValuesTo, so the two outputs pair up
     * index by index while the table is unchanged.
     */
    final void copyKeysTo(DynamicArray arr, int idx) {
        Bucket[] currentBuckets = buckets;
        for (int i = currentBuckets.length; --i >= 0; ) {
            Object key = currentBuckets[i].key;
            if (key != null && key != buckets) {
                arr.setObjectAt(key, idx++);
            }
        }
    }

    /**
     * Mode 3 makes next give whole MapEntry pairs; the key and value views use modes 1 and 2.
     */
    @Override
    public DictionaryEntry typedIterator() {
        return new HashEnumerator(this, 3);
    }

    /**
     * Probes twice, once to read the old value and once to store; returns null when the key was
     * absent or held null.
     */
    @Override
    public Object put(Object key, Object value) {
        Object old = getItem(key);
        setItem(key, value);
        return old;
    }

    /**
     * Goes through put for each key, so a key already present has its value replaced instead of
     * throwing.
     */
    @Override
    public void putAll(Map sourceMap) {
        for (Object key : sourceMap.keySet()) {
            put(key, sourceMap.get(key));
        }
    }

    /**
     * Returns the value found before removal; a missing key gives null and leaves the table
     * unchanged.
     */
    @Override
    public Object remove(Object key) {
        Object old = getItem(key);
        removeKey(key);
        return old;
    }

    @Override
    public int size() {
        return count;
    }

    /**
     * Snapshot of the current values in a new array; duplicates among the values are kept.
     */
    @Override
    public Collection values() {
        DynamicArray raw = DynamicArray.wrap(new Object[size()]);
        getValueCollection().copyTo(raw, 0);
        return new ReadOnlySet(raw);
    }

    /**
     * Fills an array of exactly count entries from the highest slot down; it needs count to match
     * the live slots.
     */
    HashEntry[] toEntryArray() {
        HashEntry[] exported = new HashEntry[count];
        Bucket[] currentBuckets = buckets;
        int idx = 0;
        for (int i = currentBuckets.length; --i >= 0; ) {
            Object key = currentBuckets[i].key;
            if (key != null && key != buckets) {
                exported[idx++] = new HashEntry(key, currentBuckets[i].value);
            }
        }
        return exported;
    }

    /**
     * Writes the stored, already scaled load factor, the version, the comparer, the bucket count
     * and the pairs as two parallel arrays.
     */
    @Override
    public void handle(ElementWriter info, ValueHolder holder) {
        if (info == null) {
            throw new ArgumentNullException("info");
        }
        info.putFloat("LoadFactor", loadFactor);
        info.putInt("Version", version);
        // A null comparer is written as two null fields, the form a KeyComparer would also take.
        if (keyComparer == null) {
            info.putValue("Comparer", null, TypeUtil.typeOf(Comparator.class));
            info.putValue("HashCodeProvider", null, TypeUtil.typeOf(HashProvider.class));
        } else {
            Object payload = keyComparer;
            RuntimeType payloadType = TypeUtil.typeOf(Equivalence.class);
            String label = "KeyComparer";
            // A KeyComparer is split back into its comparator and hash provider; any other
            // comparer is written whole under KeyComparer.
            if (payload instanceof KeyComparer) {
                KeyComparer translator = TypeUtil.typeCast(payload, KeyComparer.class);
                info.putValue("Comparer", translator.getComparator(), TypeUtil.typeOf(Comparator.class));
                payload = translator.getHashProvider();
                payloadType = TypeUtil.typeOf(HashProvider.class);
                label = "HashCodeProvider";
            }
            info.putValue(label, payload, payloadType);
        }
        info.putInt("HashSize", buckets.length);
        // Both arrays are sized from count, so they match the number of live slots the copy
        // methods write.
        Object[] keysBlock = new Object[count];
        Object[] valuesBlock = new Object[count];
        copyKeysTo(DynamicArray.wrap(keysBlock), 0);
        copyValuesTo(DynamicArray.wrap(valuesBlock), 0);
        info.putValue("Keys", keysBlock, TypeUtil.typeOf(Object[].class));
        info.putValue("Values", valuesBlock, TypeUtil.typeOf(Object[].class));
    }

    /**
     * Adds the key when absent and replaces the value when present, bumping the version either
     * way.
     */
    public void setItem(Object key, Object val) {
        insert(key, val, false);
    }

    /**
     * Stores the value under the key, adding the key when it is absent; gives the value the key
     * held before, or null.
     */
    @Override
    public Object replace(Object key, Object value) {
        Object old = getItem(key);
        setItem(key, value);
        return old;
    }

    /**
     * Same slot order as copyKeysTo, so Values[i] belongs to Keys[i] in handle.
     */
    final void copyValuesTo(DynamicArray arr, int idx) {
        Bucket[] currentBuckets = buckets;
        for (int i = currentBuckets.length; --i >= 0; ) {
            Object key = currentBuckets[i].key;
            if (key != null && key != buckets) {
                arr.setObjectAt(currentBuckets[i].value, idx++);
            }
        }
    }

    /*
     * The same operations under the names the callers use for them.
     */

    public boolean contains3(Object key) {
        return containsKey(key);
    }

    public Object get5(Object key) {
        return getItem(key);
    }

    public Object fetch(Object key) {
        return getItem(key);
    }

    public Object getByKey(Object key) {
        return getItem(key);
    }

    public Object getEntry(Object key) {
        return getItem(key);
    }

    public Object getValue(Object key) {
        return getItem(key);
    }

    /**
     * Adds the pair; a key already present throws, as add does.
     */
    @Override
    public void putValue(Object key, Object value) {
        add(key, value);
    }

    /**
     * The keys, as getKeyView gives them.
     */
    @Override
    public SizedCollection getCollection() {
        return getKeyView();
    }

    public Object lookup(Object key) {
        return getItem(key);
    }

    /**
     * Replaces an existing value instead of throwing, unlike insertAt.
     */
    public void put3(Object key, Object value) {
        setItem(key, value);
    }

    /**
     * Throws when the key is already present.
     */
    public void insertAt(Object key, Object value) {
        add(key, value);
    }

    /**
     * A missing key is ignored without an error.
     */
    public void remove4(Object key) {
        removeKey(key);
    }

    public void removeEntry(Object key) {
        removeKey(key);
    }

    public DictionaryEntry entryIterator() {
        return typedIterator();
    }

    public DictionaryEntry enumerate() {
        return typedIterator();
    }

    public DictionaryEntry genericIterator() {
        return typedIterator();
    }

    public DictionaryEntry iterator_2() {
        return typedIterator();
    }


    /**
     * Plain key/value pair used for snapshots taken by toEntryArray and entrySet.
     */
    static class HashEntry {
        private Object value;
        private Object key;

        public HashEntry(Object key, Object value) {
            this.value = value;
            this.key = key;
        }

        public final Object getKey() {
            return key;
        }

        public final Object getValue() {
            return value;
        }
    }

    /**
     * One slot of the table. The hashCode field holds the key's 31-bit hash plus the collision
     * bit, so it is separate from the Object hashCode method below.
     */
    static final class Bucket extends ValueBase<Bucket> {
        private static boolean assertionsDisabled = true;
        public Object value;
        public Object key;
        public int hashCode;
        /**
         * Writes this bucket's fields into rhs; rhs must be a Bucket or the cast throws.
         */
        @Override
        public final void accept(Object rhs) {
            copyTo((Bucket) rhs);
        }

        @Override
        public final Object clone() {
            return duplicate();
        }

        /**
         * Equal only when key, value and the stored hash field all match, so the same pair differs
         * when only one bucket carries the collision bit.
         */
        @Override
        public final boolean equals(Object obj) {
            if (!assertionsDisabled && obj == null) {
                throw new AssertionError();
            }
            if (ObjectChecks.isSame(null, obj)) {
                return false;
            }
            if (ObjectChecks.isSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof Bucket)) {
                return false;
            }
            Bucket other = (Bucket) obj;
            return ObjectChecks.isEqual(other.key, key) && ObjectChecks.isEqual(other.value, value) && other.hashCode == hashCode;
        }

        /**
         * Mixes key, value and the stored hash field; key hash 2, value hash 3 and field 5 give
         * ((2 * 31 + 3) * 31) + 5 = 2020.
         */
        @Override
        public final int hashCode() {
            int h = (key != null) ? key.hashCode() : 0;
            h *= 31;
            h += (value != null) ? value.hashCode() : 0;
            h *= 31;
            return h + hashCode;
        }

        /**
         * A copy of this bucket; see ValueSource.
         */
        @Override
        public final Object get() {
            return cloneValue();
        }

        @Override
        public final Object cloneValue() {
            return duplicate();
        }

        /**
         * Copies the three fields one at a time; readers rely on the version check in getItem, not
         * on this copy, to know they read one consistent state.
         */
        public final void copyTo(Bucket dest) {
            dest.key = key;
            dest.value = value;
            dest.hashCode = hashCode;
        }

        /**
         * Fresh bucket with the same fields, used by rehash to read each old slot.
         */
        public final Bucket duplicate() {
            Bucket temp = new Bucket();
            copyTo(temp);
            return temp;
        }
    }

    /**
     * Adapts a comparator and a hash provider into an Equivalence; keys are equal when the
     * comparison order is zero.
     */
    @Marker
    static class KeyComparer implements Equivalence {
        private Comparator comparator;
        private HashProvider hashProvider;

        KeyComparer(Comparator c, HashProvider h) {
            comparator = c;
            hashProvider = h;
        }

        /**
         * Falls back to the key's own hashCode when no provider was given; null keys throw.
         */
        @Override
        public int hashKey(Object key) {
            if (key == null) {
                throw new ArgumentNullException("obj");
            }
            return (hashProvider != null) ? hashProvider.hash(key) : key.hashCode();
        }

        @Override
        public int hashValue(Object instance) {
            return hashKey(instance);
        }

        @Override
        public boolean keysEqual(Object kx, Object ky) {
            return valuesEqual(kx, ky);
        }

        final Comparator getComparator() {
            return comparator;
        }

        /**
         * The same reference, including two nulls, is equal; one null is unequal; otherwise the
         * comparator decides, or first's compareTo when no comparator was given.
         */
        @Override
        public boolean valuesEqual(Object first, Object second) {
            int order;
            if (first == second) {
                order = 0;
            } else if (first == null) {
                order = -1;
            } else if (second == null) {
                order = 1;
            } else if (comparator != null) {
                order = comparator.compare(first, second);
            } else {
                // When the cast gives null, first is not Comparable and the call throws; second is
                // never checked.
                Comparable a = TypeUtil.typeCast(first, Comparable.class);
                if (a == null) {
                    throw new ArgumentRangeException("At least one object must implement java.lang.Comparable");
                }
                order = a.compareTo(second);
            }
            return order == 0;
        }

        final HashProvider getHashProvider() {
            return hashProvider;
        }
    }

    /**
     * Wrapper with no buckets of its own: every member sends the call to the parent, and writes
     * and bulk reads hold the parent's sync object.
     */
    @Marker
    static final class SynchronizedHashTable extends HashTable {
        private HashTable parent;

        SynchronizedHashTable(HashTable src) {
            // The byte constructor keeps the wrapper's own array null, so only parent's state is
            // ever used.
            super((byte) 0);
            parent = src;
        }

        @Override
        public final void removeKey(Object key) {
            synchronized (parent.getSelf()) {
                parent.removeKey(key);
            }
        }

        @Override
        public final void copyTo(DynamicArray arr, int idx) {
            synchronized (parent.getSelf()) {
                parent.copyTo(arr, idx);
            }
        }

        @Override
        public final Object getSelf() {
            return parent.getSelf();
        }

        @Override
        public final SizedCollection getKeyView() {
            synchronized (parent.getSelf()) {
                return parent.getKeyView();
            }
        }

        @Override
        public final Object copy() {
            synchronized (parent.getSelf()) {
                return synchronizedTable((HashTable) parent.copy());
            }
        }

        /**
         * Runs without the lock; the parent's writing and version checks in getItem cover
         * concurrent writers. containsKey, contains, typedIterator, size and toEntryArray below
         * also skip the lock.
         */
        @Override
        public final Object getItem(Object key) {
            return parent.getItem(key);
        }

        @Override
        public final void clear() {
            synchronized (parent.getSelf()) {
                parent.clear();
            }
        }

        @Override
        public final boolean containsKey(Object key) {
            return parent.containsKey(key);
        }

        @Override
        public final boolean containsValue(Object findMe) {
            synchronized (parent.getSelf()) {
                return parent.containsValue(findMe);
            }
        }

        @Override
        public final void add(Object key, Object value) {
            synchronized (parent.getSelf()) {
                parent.add(key, value);
            }
        }

        /**
         * Empty because the inherited check would throw, as the wrapper's own array is null.
         */
        @Override
        public final void receive(Object sender) {
        }

        @Override
        public final SizedCollection getValueCollection() {
            synchronized (parent.getSelf()) {
                return parent.getValueCollection();
            }
        }

        @Override
        public final DictionaryEntry iterator() {
            return typedIterator();
        }

        @Override
        public final boolean contains(Object key) {
            return parent.contains(key);
        }

        @Override
        public final DictionaryEntry typedIterator() {
            return parent.typedIterator();
        }

        @Override
        public final int size() {
            return parent.size();
        }

        @Override
        final HashEntry[] toEntryArray() {
            return parent.toEntryArray();
        }

        /**
         * Writes only the wrapped table, so the wrapper's own fields are not saved.
         */
        @Override
        public final void handle(ElementWriter info, ValueHolder holder) {
            if (info == null) {
                throw new ArgumentNullException("info");
            }
            info.putValue("ParentTable", parent, TypeUtil.typeOf(HashTable.class));
        }

        @Override
        public final void setItem(Object key, Object value) {
            synchronized (parent.getSelf()) {
                parent.setItem(key, value);
            }
        }
    }

    /**
     * Walks the bucket array from the last slot towards slot 0, giving keys, values or pairs
     * according to mode.
     */
    @Marker
    static final class HashEnumerator implements DictionaryEntry, TypedIterator {
        private Object currentKey;
        private Object currentValue;
        private HashTable table;
        private int index;
        private int version;
        private boolean valid;
        private int mode;
        HashEnumerator(HashTable ht, int m) {
            table = ht;
            // Starts past the end; the first hasNext moves to the highest live slot.
            index = table.buckets.length;
            // Version taken at creation; any later change to the table makes hasNext throw.
            version = table.version;
            valid = false;
            mode = m;
        }

        @Override
        public final Object getKey() {
            if (!valid) {
                throw new InvalidOperationException("Enumeration has not started. Call HasNext");
            }
            return currentKey;
        }

        @Override
        public final Object getValue() {
            if (!valid) {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
            return currentValue;
        }
        /**
         * Moves to the next live slot and reports whether there was one, so two calls in a row
         * without next skip an entry; next only reads the current position.
         */
        @Override
        public final boolean hasNext() {
            // Only this method checks the version; getKey, getValue and next return the entry held
            // from the last move.
            if (version != table.version) {
                throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
            }
            boolean found = false;
            while (index > 0) {
                index--;
                Object k = table.buckets[index].key;
                if (k != null && k != table.buckets) {
                    currentKey = k;
                    currentValue = table.buckets[index].value;
                    found = true;
                    break;
                }
            }
            // After the last entry, valid becomes false and the getters throw until no further
            // entries exist.
            valid = found;
            return found;
        }

        @Override
        public final MapEntry getCollection() {
            if (!valid) {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
            return new MapEntry(currentKey, currentValue);
        }

        /**
         * Mode 1 gives the key, mode 2 the value, and any other mode a new MapEntry.
         */
        @Override
        public final Object next() {
            if (!valid) {
                throw new InvalidOperationException("Enumeration has either not started or has already finished");
            }
            if (mode == 1) {
                return currentKey;
            }
            if (mode == 2) {
                return currentValue;
            }
            return new MapEntry(currentKey, currentValue);
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }
    }

    /**
     * Live view of the table's keys; size and iteration follow the current table rather than a
     * snapshot.
     */
    @Marker
    static final class KeyCollection implements SizedCollection, TypedIterable {
        private HashTable table;

        KeyCollection(HashTable parent) {
            table = parent;
        }

        @Override
        public final void copyTo(DynamicArray arr, int idx) {
            if (arr == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            }
            if (arr.getRank() != 1) {
                throw new ArgumentRangeException("Only single dimensional arrays are supported for the requested action");
            }
            if (idx < 0) {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            }
            if (arr.getLength() - idx < table.size()) {
                throw new ArgumentRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }
            // Argument checks above mirror HashTable.copyTo, so errors name the same parameters.
            table.copyKeysTo(arr, idx);
        }

        @Override
        public final Object getSelf() {
            return table.getSelf();
        }

        @Override
        public final TypedIterator typedIterator() {
            return new HashEnumerator(table, 1);
        }

        @Override
        public final Iterator iterator() {
            return typedIterator();
        }

        @Override
        public final int size() {
            return table.size();
        }
    }

    /**
     * Live view of the table's values, built the same way as the key view but using mode 2 and
     * copyValuesTo.
     */
    @Marker
    static final class ValueCollection implements SizedCollection, TypedIterable {
        private HashTable table;

        ValueCollection(HashTable parent) {
            table = parent;
        }

        @Override
        public final void copyTo(DynamicArray arr, int idx) {
            if (arr == null) {
                throw new ArgumentNullException("array", "Array cannot be null");
            }
            if (arr.getRank() != 1) {
                throw new ArgumentRangeException("Only single dimensional arrays are supported for the requested action");
            }
            if (idx < 0) {
                throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
            }
            if (arr.getLength() - idx < table.size()) {
                throw new ArgumentRangeException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
            }
            table.copyValuesTo(arr, idx);
        }

        @Override
        public final Object getSelf() {
            return table.getSelf();
        }

        @Override
        public final TypedIterator typedIterator() {
            return new HashEnumerator(table, 2);
        }

        @Override
        public final Iterator iterator() {
            return typedIterator();
        }

        @Override
        public final int size() {
            return table.size();
        }
    }

    /**
     * Read-only Set over an array snapshot; each mutator throws, and lookups go to the array, so
     * contains is a linear search.
     */
    final class ReadOnlySet implements Set {
        private DynamicArray collection;

        ReadOnlySet(DynamicArray data) {
            collection = data;
        }

        @Override
        public final boolean add(Object o) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean addAll(Collection c) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final void clear() {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean contains(Object obj) {
            return collection.contains(obj);
        }

        /**
         * Returns true for an empty argument collection and stops at the first item not found.
         */
        @Override
        public final boolean containsAll(Collection c) {
            for (Object item : c) {
                if (!contains(item)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final boolean isEmpty() {
            return collection.size() == 0;
        }

        @Override
        public final Iterator iterator() {
            return collection.typedIterator();
        }

        @Override
        public final boolean remove(Object o) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean removeAll(Collection c) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final boolean retainAll(Collection c) {
            throw new NotSupportedException("Collection is read only");
        }

        @Override
        public final int size() {
            return collection.size();
        }

        @Override
        public final Object[] toArray() {
            Object[] result = new Object[size()];
            collection.copyTo(DynamicArray.wrap(result), 0);
            return result;
        }

        @Override
        public final Object[] toArray(Object[] args) {
            // The caller's array is reused only when it is strictly longer than size(); an
            // equal-length array is replaced by a new one.
            Object[] result = (args.length > size()) ? args : new Object[size()];
            collection.copyTo(DynamicArray.wrap(result), 0);
            return result;
        }
    }
}
