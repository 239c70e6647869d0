/*
 * Implements a growable list that keeps its elements in the Object array items, with count marking
 * how many leading slots are in use and modCount serving as a version number. Insertions and
 * removals go through add6, insertAt, removeAt and shiftItems, which grow the array via
 * ensureCapacity and move the tail to open or close gaps; most mutators bump modCount. ListCursor,
 * returned by cursor() and its many aliases, records the version when it is created and fails once
 * the list's version differs, while BaseIterator and ListIteratorImpl walk items directly.
 * ListWrapper is a subclass that forwards the same operations to a java.util.List and keeps its
 * own version counter.
 */
package app.mapping;

import app.dex.util.access.ValueBase;
import app.arrays.dynamic.ArrayUtils2;
import app.dex.util.arrays.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Experimental;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.ValueMatcher;
import app.arrays.dynamic.ValueSetter;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotImplementedException;
import flags.Marker;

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
 * Index checks here mask ints with 0xFFFFFFFFL and compare them as longs, so a negative int reads
 * as a value above 2147483647 and one comparison can reject both negative and too-large positions.
 */
@Marker
public class GenericList<T> implements IndexedList<T> {
	
	/**
	 * The cursor type callers name when they walk a list; the list hands out a ListCursor.
	 */
	public interface Enumerator<T> extends Disposable2, Cursor2<T> {
	}

	/**
	 * The same cursor under the name other callers use.
	 */
	public interface SimpleListIterator<T> extends Enumerator<T> {
	}

	/**
	 * Forward cursor that copies the owner's version when it is built and compares it with the
	 * list's getVersion on each hasNext, so any counted change made after creation ends the walk
	 * with InvalidOperationException. Equality, hashing and copying all use the same four fields:
	 * list, index, version and current.
	 */
	@Marker
	public static final class ListCursor<T> extends ValueBase<ListCursor<T>> implements SimpleListIterator<T> {
		/**
		 * Position of the next element to load; starts at 0 and is parked at size + 1 once the end
		 * is reached.
		 */
		private int index;
		private Object current;
		private GenericList<T> list;
		private int version;

		/**
		 * Gives an unbound cursor an empty list of its own so list is never null; the
		 * package-private constructor then replaces it with the owner.
		 */
		public ListCursor() {
			list = new GenericList<T>();
		}

		ListCursor(final GenericList<T> owner) {
			this();
			this.list = owner;
			// Recording the version here is what lets hasNext detect later changes: a cursor made
			// before an add sees a different modCount on its first hasNext.
			this.version = owner.getVersion();
		}

		/**
		 * The clone shares the list and starts from the same position and element, then each
		 * cursor advances independently.
		 */
		private ListCursor<T> cloneCursor() {
			final ListCursor<T> clone = new ListCursor<T>();
			this.copyStateInto(clone);
			return clone;
		}

		@Override
		public final void accept(final Object other) {
			// Copies this cursor's state into the argument rather than reading from it; anything
			// that is not a ListCursor fails the cast.
			this.copyStateInto((ListCursor<T>) other);
		}

		@Override
		public final Object clone() {
			return this.cloneCursor();
		}

		@Override
		public final void dispose() {
		}

		@Override
		public final boolean equals(final Object obj) {
			if (ObjectChecks.isSame(null, obj))
				return false;
			if (ObjectChecks.isSame(this, obj))
				return true;
			if (!(obj instanceof ListCursor))
				return false;
			final ListCursor<T> other = (ListCursor<T>) obj;
			return ObjectChecks.isEqual(other.list, this.list) && other.index == this.index
					&& other.version == this.version && ObjectChecks.isEqual(other.current, this.current);
		}

		// Advances the cursor; next() then returns the element reached here.
		@Override
		public final boolean hasNext() {
	        // Checked on every call, so a change made between two steps surfaces here and never
	        // from next(). Each call loads one element and advances index, so calling hasNext
	        // twice without next skips an element. With two elements the calls load element 0
	        // (index 1), element 1 (index 2), then set index to 3 and return false.
	        if(this.version != this.list.getVersion()) {
	            throw new InvalidOperationException("Collection was modified; enumeration operation may not execute.");
	        }
	        if(this.index < 0) {
	            return (false);
	        }
	        if(this.index < this.list.size()){
	            // get7 is the range-checked read; ListWrapper overrides it to read its wrapped
	            // list.
	            this.current = this.list.get7(this.index++);
	            return (true);
	        }
	        else {
	            // Parking index at size + 1 makes later next() calls throw: with size 2, index
	            // becomes 3 and next tests 3 >= 3.
	            this.index = this.list.size() + 1;
	            return (false);
	        }
		}

		@Override
		public final int hashCode() {
			int hash = this.list != null ? this.list.hashCode() : 0;
			hash = hash * 31 + this.index;
			hash = hash * 31 + this.version;
			hash = hash * 31 + (this.current != null ? this.current.hashCode() : 0);
			return hash;
		}

		@Override
		public final T next() {
			// Returns the element stored by the last hasNext without moving; since index starts at
			// 0, a call before any hasNext returns null rather than throwing.
			if (this.index < 0 || this.index >= this.list.size() + 1)
				throw new InvalidOperationException("Enumeration has either not started or has already finished.");

			return (T) this.current;
		}

		@Override
		public final void remove() {
			throw new NotImplementedException();
		}

		@Override
		public final Object get() {
			return this.cloneCursor();
		}

		/**
		 * Shares the list reference and copies position, version and current element, dropping
		 * whatever list the target held.
		 */
		public final void copyStateInto(final ListCursor<T> cursor) {
			cursor.list = this.list;
			cursor.index = this.index;
			cursor.version = this.version;
			cursor.current = this.current;
		}
	}
	
	/**
	 * Forward iterator with no version check: it rereads owner.items and owner.count on every
	 * call. index is the next position to return; lastIndex is the position last returned, or -1
	 * when remove or set is not allowed.
	 */
	class BaseIterator<T> implements Iterator<T> {
		int index;
		int lastIndex;
		private GenericList owner = GenericList.this;
		
		private BaseIterator() {
			lastIndex = -1;
		}
		
		@Override
		public boolean hasNext() {
			if (index != owner.count)
				return true;
			return false;
		}

		@Override
		public T next() {
			int i = index;
			if (i >= owner.count)
				throw new NoSuchElementException();
			Object[] elementData_ = owner.items;
			// A position past the array's length means the list changed under the iterator, so
			// this is reported as ConcurrentModificationException instead of an array index error.
			if (i >= elementData_.length)
				throw new ConcurrentModificationException();
			index = i + 1;
			lastIndex = i;
			return (T) elementData_[i];
		}
		
		@Override
		public void remove() {
			if (lastIndex < 0)
				throw new IllegalStateException();
			try {
				// The element after the removed one shifts into its slot, so index moves back to
				// lastIndex: after next() returned position 2, remove leaves index at 2 and the
				// next call returns what was at 3. Clearing lastIndex makes a second remove
				// without next throw IllegalStateException.
				owner.remove(lastIndex);
				index = lastIndex;
				lastIndex = -1;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}
	}
	
	/**
	 * Adds backward movement, insertion and replacement on top of BaseIterator. The implicit call
	 * to BaseIterator's constructor sets lastIndex to -1, so set and remove need a next or
	 * previous first.
	 */
	final class ListIteratorImpl extends GenericList<T>.BaseIterator<T> implements ListIterator<T> {
		private GenericList owner2;

		ListIteratorImpl(int position) {
			owner2 = GenericList.this;
			// position is stored as is and not checked against count; a bad value surfaces on the
			// first next or previous.
			index = position;
		}

		@Override
		public final void add(Object object) {
			try {
				int i = index;
				// Inserts before the element next() would return and steps past it, so successive
				// adds keep their order; set or remove right after add throws because lastIndex is
				// reset.
				owner2.add(i, object);
				index = i + 1;
				lastIndex = -1;
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}

		@Override
		public final boolean hasPrevious() {
			if (index != 0)
				return true;
			else
				return false;
		}

		@Override
		public final int nextIndex() {
			return index;
		}

		@Override
		public final T previous() {
			// Moves back one place and records that slot as lastIndex, so remove after previous
			// deletes that element and leaves index on the vacated slot.
			int i = index - 1;
			if (i < 0)
				throw new NoSuchElementException();
			Object[] elementData_ = owner2.items;
			if (i >= elementData_.length)
				throw new ConcurrentModificationException();
			index = i;
			lastIndex = i;
			return (T) elementData_[i];
		}

		@Override
		public final int previousIndex() {
			return index - 1;
		}

		@Override
		public final void set(Object object) {
			if (lastIndex < 0)
				throw new IllegalStateException();
			try {
				// Goes through set and thus setAt, which accepts only an existing slot; lastIndex
				// is kept, so repeated sets overwrite the same position.
				owner2.set(lastIndex, object);
			} catch (IndexOutOfBoundsException ex) {
				throw new ConcurrentModificationException();
			}
		}
	}
	
	/**
	 * Live view over a java.util.List: the overrides read and write wrapped and count their own
	 * changes in modCount2, which getVersion reports to ListCursor. Changes other code makes to
	 * the underlying list do not touch modCount2.
	 */
	static final class ListWrapper<T> extends GenericList<T> {
		private int modCount2;
		private List<T> wrapped;

		public ListWrapper(List<T> wrapped) {
			// Elements go into the inherited array through super.add6 because the overridden add6
			// uses wrapped, which is still null at this point.
			super(wrapped.size());
			for (T item : wrapped) {
				super.add6(item);
			}
			this.wrapped = wrapped;
		}
		
		private void checkIndex2(int index) {
			// Accepts 0 through size inclusive, the insertion range; setAt adds its own test to
			// reject size.
			if (index < 0 || (index & 0XFFFFFFFFL) > (0XFFFFFFFFL & wrapped.size()))
				throw new ArgumentOutOfRangeException("Parameter name: index");
	    }

		private static <T> void checkPredicate2(final ValueMatcher<T> match) {
			if (match == null) {
				throw new ArgumentNullException("match");
			}
		}

		private void checkRange2(final int index, final int count) {
			if (index < 0) {
				throw new ArgumentOutOfRangeException("Parameter name: index");
			}
			if (count < 0) {
				throw new ArgumentOutOfRangeException("Parameter name: count");
			}
			// Adding as longs keeps index + count from wrapping: index 2147483647 with count 1
			// sums to 2147483648, which exceeds any size, whereas int addition would give a
			// negative number and pass.
			if ((index & 0XFFFFFFFFL) + (count & 0XFFFFFFFFL) > (wrapped.size() & 0XFFFFFFFFL)) {
				throw new ArgumentRangeException("index and count exceed length of list");
			}
		}

		private int findIndex2(final int startIndex, final int count, final ValueMatcher<T> match) {
			final int endIndex = startIndex + count;
			for (int i = startIndex; i < endIndex; i++) {
				if (match.matches(wrapped.get(i))) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public final boolean hasItem(final Object item) {
			int count1 = wrapped.size();
			if (item == null) {
				for (int i = 0; i < count1; i++) {
					if (wrapped.get(i) == null)
						return true;
				}
				return false;
			}
			for (int i = 0; i < count1; i++) {
				if (wrapped.get(i).equals(item)) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public final Object get7(final int index) {
			return wrapped.get(index);
		}
		
		@Override
		public final void copyTo(final DynamicArray array, final int arrayIndex) {
			if ((array == null)) {
				throw new ArgumentNullException("array");
			}
			// Only zero-based one-dimensional arrays are accepted; elements are copied from a
			// toArray snapshot starting at arrayIndex.
			if ((array.getRank() > 1) || (array.getLowerBound(0) != 0)) {
				throw new ArgumentRangeException(
						"Array must be zero based and single dimentional\r\nParameter name: array");
			}
			DynamicArray.copy(DynamicArray.wrap(wrapped.toArray()), 0, array, arrayIndex, wrapped.size());
		}
		
		@Override
		public final Object getSyncRoot() {
			return this;
		}
		
		@Override
		public final GenericList<T> copyRange(final int index, final int count) {
			// The result is a plain GenericList over a new array, not another wrapper, so it is
			// independent of wrapped.
			this.checkRange2(index, count);
			final Object[] tempItems = new Object[count];
			DynamicArray.copy(DynamicArray.wrap(wrapped.toArray()), index, DynamicArray.wrap(tempItems), 0, count);
			return new GenericList<T>(tempItems, count);
		}
		
		@Override
		public final void add6(final Object item) {
			wrapped.add((T)item);
			modCount2++;
		}

		@Override
		public final void removeRange(final int index, final int count) {
			checkRange2(index, count);
			if (count > 0) {
				// Removing at the same index count times deletes a block because each removal
				// shifts the next element down: [a, b, c, d] with index 1 and count 2 becomes [a,
				// c, d] then [a, d]. The version moves once, and not at all for count 0.
				for (int i = 0; i < count; i++) {
					wrapped.remove(index);
				}
				modCount2++;
			}
		}
		
		@Override
		public final int indexOf6(final Object item) {
			return wrapped.indexOf(item);
		}
		
		@Override
		public final T findFirst(final ValueMatcher<T> match) {
			checkPredicate2(match);
			final int index = findIndex2(0, wrapped.size(), match);
			// A null result means either no match or a matching null element.
			return (index != -1) ? wrapped.get(index) : null;
		}
		
		@Override
		public final void addArray(final Object[] array) {
			if (array == null) {
				throw new ArgumentNullException("collection");
			}
			// add6 already raises modCount2 per element, and one more bump follows, so even an
			// empty array changes the version.
			for (final Object item : array) {
				add6(item);
			}
			modCount2++;
		}
		
		@Override
		public final ListCursor<T> cursor() {
			return new ListCursor<T>(this);
		}
		
		@Override
		public final void removeAt(final int index) {
			// Unlike checkIndex2 this rejects index == size, since an element must exist to be
			// removed.
			if ((index < 0) || ((index & 0XFFFFFFFFL) >= (0XFFFFFFFFL & wrapped.size()))) {
				throw new ArgumentOutOfRangeException("Parameter name: index");
			}
			wrapped.remove(index);
			modCount2++;
		}
		
		@Override
		public final void add(final int index, final Object element) {
			// The version is raised before the delegate runs, so a call the wrapped list rejects
			// still changes it.
			modCount2++;
			wrapped.add(index, (T)element);
		}
		
		@Override
		public final void add(final Object item) {
			modCount2++;
			wrapped.add((T)item);
		}
		
		@Override
		public final boolean addAll(final int index, final Collection<? extends T> items) {
			modCount2++;
			return wrapped.addAll(index, items);
		}
		
		@Override
		public final boolean addAll(final Collection<? extends T> items) {
			modCount2++;
			return wrapped.addAll(items);
		}
		
		@Override
		public final void clear() {
			wrapped.clear();
			modCount2++;
		}
		
		@Override
		public final boolean contains(final Object obj) {
			int count2 = wrapped.size();
			if (obj == null) {
				for (int i = 0; i < count2; i++) {
					if (get(i) == null)
						return true;
				}
				return false;
			}
			for (int i = 0; i < count2; i++) {
				if (get(i).equals(obj)) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public final boolean containsAll(final Collection<?> c) {
			return wrapped.containsAll(c);
		}

		@Override
		public final T get(final int index) {
			return wrapped.get(index);
		}

		@Override
		public final void sortNatural() {
			// A null comparator makes Collections.sort use natural ordering, so elements must be
			// mutually Comparable.
			Collections.sort(wrapped, null);
			modCount2++;
		}

		@Override
		protected final int getVersion() {
			return modCount2;
		}

		@Override
		public final int indexOf(final Object object) {
			return wrapped.indexOf(object);
		}

		@Override
		public final boolean isEmpty() {
			return this.size() == 0;
		}

		@Override
		public final ListCursor<T> iterator() {
			return cursor();
		}
		
	    public final void reverseRange(final int index, final int count) {
	        checkRange2(index, count);
	        // Swaps from both ends toward the middle: index 1 and count 4 swap positions 1 and 4,
	        // then 2 and 3, and stop when i meets j. The version rises even for ranges shorter
	        // than two.
	        for (int i = index, j = (index + count) - 1; i < j; i++,j--) {
	        	T temp = wrapped.get(i);
	        	wrapped.set(i, wrapped.get(j));
	        	wrapped.set(j, temp);
	        }
	        modCount2++;
	    }
	    
	    @Override
		public final void forEachItem(final ValueSetter<T> action) {
			if (action == null) {
				throw new ArgumentNullException("action");
			}
			// Size is read once, so elements the action appends are not visited.
			final int size = wrapped.size();
			for (int i = 0; i < size; i++) {
				action.setValue2(wrapped.get(i));
			}
		}
	    
	    // Grows the wrapped list with null entries up to the requested size.
	    @Override
		public final void setCapacity(final int value) {
	    	// Unlike the base class this changes size, and the version does not move.
	    	if ((value & 0XFFFFFFFFL) < (0XFFFFFFFFL & wrapped.size())) { 
                throw new ArgumentOutOfRangeException(); 
            } 
            int count7 = value - wrapped.size(); 
            for (int i = 0; i < count7; i++) { 
                wrapped.add(null); 
            }
		}
	    
	    /**
	     * Inserts at index and shifts later elements, like the base insertAt.
	     */
	    @Override
		public final void insertAt(final int index, final Object item) {
	    	// The range check is left to the wrapped list's add, which accepts 0 through size.
	    	wrapped.add(index, (T)item);
	    	modCount2++;
	    }
	    
	    /**
	     * Overwrites in place like the base setAt; index must be below size.
	     */
	    @Override
		public final void setAt(final int index, final Object item) {
	    	checkIndex2(index);
	    	// checkIndex2 lets index == size through, so this test is what confines writes to
	    	// existing elements.
	    	if (((long)index) == wrapped.size()) {
                throw new ArgumentOutOfRangeException("Parameter name: index"); 
            }
	    	wrapped.set(index, (T)item);
	    	modCount2++;
	    }
	    
	    @Override
		public final int searchIndex(final Object value) {
			// Searches a toArray snapshot; a binary search gives a meaningful position only when
			// the elements are sorted.
			return ArrayUtils2.binarySearch(wrapped.toArray(), 0, wrapped.size(), value);
	    }
	    
	    @Override
		public final void reverse() {
	    	reverseRange(0, this.size());
	    }
	    
	    @Override
		public final int lastIndexOf(final Object item) {
	    	if (wrapped.size() == 0) {
                return -1; 
            } 
            // Searches backward from position size - 1 across all elements; an empty list returns
            // -1 before the helper runs.
            return ArrayUtils2.lastIndexOf(wrapped.toArray(), item, wrapped.size() - 1, wrapped.size());
	    }

		@Override
		public final ListIterator listIterator() {
			// The wrapped list's own iterator, so edits made through it reach wrapped without
			// raising modCount2.
			return wrapped.listIterator();
		}

		@Override
		public final ListIterator listIterator(final int index) {
			return wrapped.listIterator(index);
		}

		@Override
		public final T remove(final int index) {
			// This and the other delegating removals raise the version before the call, whether or
			// not anything is removed.
			modCount2++;
			return wrapped.remove(index);
		}

		@Override
		public final boolean remove(final Object o) {
			modCount2++;
			return wrapped.remove(o);
		}

		@Override
		public final boolean removeAll(final Collection<?> c) {
			modCount2++;
			return wrapped.removeAll(c);
		}

		@Override
		public final boolean retainAll(final Collection<?> c) {
			modCount2++;
			return wrapped.retainAll(c);
		}

		@Override
		public final Object set(final int index, final Object element) {
			modCount2++;
			return wrapped.set(index, (T)element);
		}

		@Override
		public final int size() {
			return wrapped.size();
		}

		@Override
		public final void sort(final Comparator<? super T> c) {
			Collections.sort(wrapped, c);
			modCount2++;
		}

		public final GenericList<T> subList(final int fromIndex, final int toIndex) {
			// Wraps the java.util.List sublist view, so changes through the result reach the same
			// underlying list; the base subList returns a copy.
			return new ListWrapper<T>(wrapped.subList(fromIndex, toIndex));
		}

		@Override
		public final Object[] toArray() {
			return wrapped.toArray();
		}

		@Override
		public final <T1> T1[] toArray(final T1[] a) {
			return wrapped.toArray(a);
		}
		
		@Override
		public final void toArray3(final Object[] array, final int arrayIndex) {
			DynamicArray.copyRange(wrapped.toArray(), 0, array, arrayIndex, wrapped.size());
		}
		
		@Override
		public final int removeMatching(final ValueMatcher<T> match) {
			checkPredicate2(match);
			// Compacts in place: free advances to the first match, returning 0 with the version
			// untouched if none exists; store then scans on, moving each survivor down to free.
			// Removing evens from [1, 2, 3, 4] stops free at 1, moves 3 into slot 1, skips 4, and
			// ends with store 4 and free 2.
			int free = 0, root = wrapped.size();
			while (free < root && !match.matches(wrapped.get(free))) {
				++free;
			}
			if (free == root) {
				return 0;
			}
			modCount2++;
			int store = free + 1;
			while (store < root) {
				if (!match.matches(wrapped.get(store))) {
					wrapped.set(free, wrapped.get(store));
					++free;
				}
				++store;
			}
			// store has reached root, so removedCount is the number of matches, and trimming from
			// the end avoids shifting the survivors again.
			int removedCount = store - free;
			if (removedCount > 0) {
				for (int i = 0; i < removedCount; i++) {
					wrapped.remove(wrapped.size() - 1);
				}
			}
			return removedCount;
		}
		
		@Override
		public final int getCapacity() {
			// No spare capacity is tracked for a wrapped list, so capacity equals size.
			return wrapped.size();
		}
		
		@Override
		public final void appendCollection(final Traversable<T> collection) {
			if (collection == null)
				throw new ArgumentNullException("collection");
			Iterator<T> iterator = collection.iterator();
			while (iterator.hasNext()) {
				add6(iterator.next());
			}
			modCount2++;
		}
		
		@Override
		public final void copyItemsTo(final Object[] array) {
			DynamicArray.copyRange(wrapped.toArray(), 0, array, 0, wrapped.size());
		}

		@Override
		public final boolean remove5(final Object item) {
			final int index = indexOf6(item);
			if (index != -1) {
				removeAt(index);
			}
			return index != -1;
		}
		
		@Override
		public final void insertCollection(int index, final Traversable<T> collection) {
			if (collection == null)
				throw new ArgumentNullException("collection");
			if ((index < 0) || ((index & 0XFFFFFFFFL) > (0XFFFFFFFFL & wrapped.size())))
				throw new ArgumentOutOfRangeException("Parameter name: index");
			// A list inserted into itself is first copied, so the loop reads a fixed snapshot
			// instead of a list that grows as it fills: [a, b] at 1 becomes [a, a, b, b].
			if (collection == this) {
				int arrayLength = this.size();
				final Object[] array = new Object[arrayLength];
				copyItemsTo(array);
				for (int i = 0; i < arrayLength; i++) {
					Object item = array[i];
					wrapped.add(index, (T) item);
					index++;
				}
			} else {
				// Other sources are walked with their cursor cast to Iterator; the advancing index
				// keeps their order.
				Iterator<T> iterator = (Iterator<T>) collection.cursor();
				while (iterator.hasNext()) {
					T item = iterator.next();
					wrapped.add(index, item);
					index++;
				}
			}
			modCount2++;
		}
	}
	
	/**
	 * One zero-length array shared by lists created empty; nothing can be stored in it, and the
	 * first add6 sees count == length and replaces it through ensureCapacity.
	 */
	private static Object[] EMPTY_ITEMS = new Object[0];
	
	/**
	 * Version that ListCursor compares; code here only ever increments it.
	 */
	private int modCount;
	
	@Experimental
	private final Object syncRoot = new Object();
	
	/**
	 * Only the first count slots hold elements and count never exceeds items.length; removals null
	 * the slots they vacate.
	 */
	private Object[] items;
	private int count;
	
	public GenericList() {
		this.items = EMPTY_ITEMS;
	}

	public GenericList(int initialSize) {	    
		// The array is allocated at this capacity but count stays 0.
		if (initialSize < 0) {
            throw new ArgumentOutOfRangeException("Parameter name: capacity"); 
        }
		items = new Object[initialSize];
	}
	
	public GenericList(Traversable<T> collection) {
		if (collection == null) {
			throw new ArgumentNullException("collection");
		}
		// items must be set before appending, since add6 reads items.length to decide whether to
		// grow.
		this.items = EMPTY_ITEMS;
		appendAll(collection);
	}
	
	public GenericList(Collection<T> list) {
		if (list == null) {
			throw new ArgumentNullException("collection");
		}
		this.items = EMPTY_ITEMS;
		// Elements are added one at a time, so the list starts with modCount equal to its element
		// count.
		addAll(list);
	}
	
	public GenericList(Object[] newItems) {
		// Adopts the caller's array without copying, so later writes to it show in the list, and
		// every slot counts as an element.
		this.items = newItems;
		this.count = newItems.length;
	}
	
	private GenericList(Object[] newItems, int count) {
		this.items = newItems;
		this.count = count;
	}
	
	private void appendAll(Traversable<T> collection) {
		Iterator<T> iterator = collection.iterator();
		while (iterator.hasNext()) {
			add6(iterator.next());
		}
	}
	
	// Moves the elements from index on by shift places and adjusts count; freed slots are cleared.
	private void shiftItems(int index, int shift) {	
		// A positive shift needs room the caller has already made. Removal: [a, b, c, d] with
		// index 1 and shift -1 copies c and d down to [a, c, d, d], sets count to 3 and nulls slot
		// 3. Insertion: [a, b, c] in capacity 4 with index 1 and shift 1 gives [a, b, b, c] and
		// count 4, leaving slot 1 for the caller.
		int i = index;
		if (shift < 0)
			i -= shift;
		// With the start at or past count nothing moves and only count changes.
		if (i < count) {
			DynamicArray.copy(
					DynamicArray.wrap(items),
					i,
					(DynamicArray.wrap(items)),
					i + shift,
					count - i
			);
		}
		count += shift;
		if (shift < 0)
			ArrayUtils2.clearRange(items, count, -shift);
	}
	
	private int findIndex(final int startIndex, final int count, final ValueMatcher<T> match) {
		final int endIndex = startIndex + count;
		for (int i = startIndex; i < endIndex; i++) {
			if (match.matches((T)items[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * null yields null rather than an exception; otherwise the result is a live view, not a copy.
	 */
	public static <T> GenericList<T> wrap(final List<T> list) {
		if (list == null) {
			return null;
		}
		return new ListWrapper<T>(list);
	}
	
	private void ensureCapacity(int min) {
		// min is the number of slots needed beyond count. Growth takes the largest of double the
		// capacity, 4 and the exact need: an empty array with min 1 grows to 4, a full array of 4
		// grows to 8, and 3 of 4 used with min 3 grows to 8.
		final int capacityTarget = count + min;
		if (capacityTarget > items.length) {
			setCapacity(Math.max(Math.max(getCapacity() << 1, 4), capacityTarget));
		}
	}
	
	private static <T> void checkPredicate(final ValueMatcher<T> match) {
		if (match == null) {
			throw new ArgumentNullException("match");
		}
	}
	
	private void checkRange(final int index, final int count) {
		if (index < 0) {
			throw new ArgumentOutOfRangeException("Parameter name: index");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("Parameter name: count");
		}
		if ((index & 0XFFFFFFFFL) + (count & 0XFFFFFFFFL) > (this.count & 0XFFFFFFFFL)) {
			throw new ArgumentRangeException("index and count exceed length of list");
		}
	}
	
	private void checkIndex(int index) {
        // Accepts 0 through count inclusive, the range of insertion points.
        if ((index < 0) || ((index & 0XFFFFFFFFL) > (0XFFFFFFFFL & count))) { 
            throw new ArgumentOutOfRangeException("Parameter name: index"); 
        }
    }
	
	public boolean hasItem(final Object item) {
		if (item == null) {
			for (int i = 0; i < count; i++) {
				if (items[i] == null)
					return true;
			}
			return false;
		}
		for (int i = 0; i < count; i++) {
			if (items[i].equals(item)) {
				return true;
			}
		}
		return false;
	}
	
	public Object get7(final int index) {
		// One unsigned comparison also rejects negatives: -1 masks to 4294967295, which is at
		// least count for any list.
		if ((index & 0XFFFFFFFFL) >= (0XFFFFFFFFL & count)) {
			throw new ArgumentOutOfRangeException("Parameter name: index");
		}
		return items[index];
	}
	
	public void copyTo(final DynamicArray array, final int arrayIndex) {
		if ((array == null)) {
			throw new ArgumentNullException("array");
		}
		if ((array.getRank() > 1) || (array.getLowerBound(0) != 0)) {
			throw new ArgumentRangeException(
					"Array must be zero based and single dimentional\r\nParameter name: array");
		}
		DynamicArray.copy(DynamicArray.wrap(items), 0, array, arrayIndex, count);
	}
	
	public Object getSyncRoot() {
		return syncRoot;
	}
	
	public GenericList<T> copyRange(final int index, final int count) {
		checkRange(index, count);
		// The result owns a new array of exactly count slots, so neither list affects the other.
		final Object[] tempItems = new Object[count];
		DynamicArray.copy(DynamicArray.wrap(items), index, DynamicArray.wrap(tempItems), 0, count);
		return new GenericList<T>(tempItems, count);
	}

	@Override
	public void add6(final Object item) {
		// Growth happens only when the array is full and then by doubling, so runs of appends
		// reallocate rarely.
		if (count == items.length) {
			ensureCapacity(1);
		}
		items[count++] = item;
		modCount++;
	}
	
	public void removeRange(int index, int count) {
		checkRange(index, count);
		// The parameter count shadows the field, so this.count is the size shiftItems has already
		// reduced. The version changes only when something is removed.
		if (count > 0){
            shiftItems(index, -count);
            ArrayUtils2.clearRange(items, this.count, count);
            modCount++; 
        }
	}
	
	public int indexOf6(final Object item) {
		// Only the first count slots are searched, so nulls in spare capacity are never found.
		return DynamicArray.indexOfRange(items, item, 0, count);
	}
	
	public T findFirst(final ValueMatcher<T> match) {
		checkPredicate(match);
		final int index = findIndex(0, count, match);
		return (index != -1) ? (T)items[index] : null;
	}
	
	public void addArray(Object[] collection) {
		if (collection == null) {
			throw new ArgumentNullException("collection");
		}
		for (final Object item : collection) {
			add6(item);
		}
		// add6 has already bumped once per element; this bump means even an empty array changes
		// the version.
		modCount++;
	}
	
	@Override
	public ListCursor<T> cursor() {
		return new ListCursor<T>(this);
	}
	
	@Override
	public void removeAt(int index) {
		// Only positions 0 through count - 1 are accepted; shiftItems moves the tail down one
		// place and lowers count.
		if ((index < 0) || ((index & 0XFFFFFFFFL) >= (0XFFFFFFFFL & count))){
            throw new ArgumentOutOfRangeException("Parameter name: index");
        }
		shiftItems(index, -1);
        ArrayUtils2.clearRange(items, count, 1);
        modCount++;
	}
	
	public void add(int index, Object element) {
		insertAt(index, element);
	}
	
	@Override
	public void add(Object item) {
		add6(item);
	}
	
	public boolean addAll(int index, Collection<? extends T> items) {
		final int oldCount = size();
		// Inserting at an advancing position keeps source order: [x, y] at 1 in [a, b] gives [a,
		// x, y, b]. Returns true exactly when the collection was non-empty.
		for (T item : items) {
			insertAt(index, item);
			index++;
		}
		return oldCount != size();
	}
	
	/**
	 * Appends every element of the array in order.
	 */
	public void addRange(T[] items) {
		addAll(Arrays.asList(items));
	}

	public boolean addAll(Collection<? extends T> c) {
		final int oldCount = size();
		// Starting at count inserts at the end each time, so insertAt's range check always passes.
		int index = count;
		for (T item : c) {
			insertAt(index, item);
			index++;
		}
		return oldCount != size();
	}
	
	@Override
	public void clear() {
		// Nulls the whole array, spare slots included, and keeps its length.
		ArrayUtils2.clearRange(items, 0, items.length);
		this.count = 0;
		this.modCount++;
	}
	
	public boolean contains(Object obj) {
		int count2 = count;
		if (obj == null) {
			for (int i = 0; i < count2; i++) {
				if (items[i] == null)
					return true;
			}
			return false;
		}
		for (int i = 0; i < count2; i++) {
			if (items[i].equals(obj)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean containsAll(Collection<?> c) {
		// An empty c yields true.
		for (Object item : c) {
			if (!contains(item)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public T get(int index) {
		return (T) get7(index);
	}
	
	public void sortNatural() {
		// Arrays.sort without a comparator needs the first count elements to be mutually
		// Comparable; slots past count are untouched.
		Arrays.sort(items, 0, count);
		modCount++;
	}
	
	protected int getVersion() {
		return modCount;
	}
	
	@Override
	public int indexOf(Object object) {
		// Non-null arguments call equals on the argument with each element, so null elements are
		// passed to it as arguments.
		int i = 0;
		if (object == null) {
			while (i < count) {
				if (items[i] == null) {
					return i;
				}
				i++;
			}
			return -1;
		}
		while (i < count) {
			if (object.equals(items[i])) {
				return i;
			}
			i++;
		}
		return -1;
	}
	
	public boolean isEmpty() {
		return count == 0;
	}
	
	@Override
	public ListCursor<T> iterator() {
		return cursor();
	}

	public ListCursor<T> getEnumerator() {
		return iterator();
	}
	
	public void forEachItem(final ValueSetter<T> action) {
		if (action == null) {
			throw new ArgumentNullException("action");
		}
		// count is reread on each pass, so elements the action appends are visited too.
		for (int i = 0; i < count; i++) {
			action.setValue2((T)items[i]);
		}
	}
	
	public void setCapacity(final int value) {
		// Arrays.copyOf trims or extends the array, null-filling new slots; count and modCount
		// stay unchanged, so open cursors remain valid.
		if ((value & 0XFFFFFFFFL) < (0XFFFFFFFFL & count)) {
			throw new ArgumentOutOfRangeException();
		}
		items = Arrays.copyOf(items, value);
	}
	
	@Override
	public void insertAt(final int index, final Object item) {
		// checkIndex admits index == count, which appends. Growth must precede shiftItems, since a
		// positive shift writes one slot past the old count.
		checkIndex(index);
		if (count == items.length) {
			ensureCapacity(1);
		}
		shiftItems(index, 1);
		items[index] = item;
		modCount++;
	}
	
	/**
	 * Overwrites an existing slot without shifting. Unlike insertAt, index == count is rejected, so
	 * only 0..count-1 is valid; set(int, Object) relies on this.
	 */
	@Override
	public void setAt(final int index, final Object item) {		
		checkIndex(index);
    	if (((long)index) == count) {
            throw new ArgumentOutOfRangeException("Parameter name: index"); 
        }
    	items[index] = item;
    	modCount++;
	}
	
	public int searchIndex(final Object value) {		
		// Binary search over the first count slots; meaningful only when that range is sorted.
		return ArrayUtils2.binarySearch(this.items, 0, count, value);
    }
	
	public void reverse() {
		ArrayUtils2.reverseRange(items, 0, count);
		modCount++;
	}

	public int lastIndexOf(Object o) {
		int count = this.count;
		if (count == 0) {
			return -1;
		}
		return ArrayUtils2.lastIndexOf(items, o, count - 1, count);
	}
	
	public ListIterator listIterator() {
		// Unlike cursor(), these iterators have no version check and support add, set and remove
		// while walking.
		return new ListIteratorImpl(0);
	}
	
	public ListIterator listIterator(final int index) {
		return new ListIteratorImpl(index);
	}
	
	public T remove(int index) {
		// get7 checks the index and captures the element before removeAt shifts the tail over it.
		final T item = (T) get7(index); 
		removeAt(index);
		return item;
	}
	
	@Override
	public boolean remove(Object object) {
		// remove5 removes the first equal element; comparing counts reports whether one went.
		final int countOld = count;
		remove5(object);			
		return countOld != count;
	}
	
	public boolean removeAll(Collection<?> c) {
		final int oldCount = size();
		// Each element of c removes only its first occurrence here, so [a, a] minus [a] leaves
		// [a].
		for (Object item : c) {
			remove(item);
		}
		return oldCount != size();
	}
	
	public boolean retainAll(Collection<?> c) {
		final int oldCount = size();
		// A toArray snapshot keeps removals from disturbing the loop; each element not in c is
		// removed by value.
		for (Object item : toArray()) {
			if (!c.contains(item)) {
				remove(item);
			}
		}
		return oldCount != size();
	}
	
	public Object set(int index, Object element) {
		// get7 rejects index >= count before setAt runs and supplies the old value to return.
		final Object item = get7(index);
		setAt(index, element);
		return item;
	}

	@Override
	public int size() {
		return count;
	}

	public void sort(Comparator<? super T> c) {
		// The T[] cast is unchecked and erased, so items stays an Object[]; a null comparator
		// sorts by natural ordering.
		Arrays.sort((T[]) items, 0, count, c);
		modCount++;
	}

	public GenericList<T> subList(int fromIndex, int toIndex) {
		// Returns a copy, not a view; toIndex below fromIndex gives a negative count that
		// checkRange rejects.
		return copyRange(fromIndex, toIndex - fromIndex);
	}

	public Object[] toArray() {
		int length = count;
		Object[] result = new Object[length];
		System.arraycopy(items, 0, result, 0, length);
		return result;
	}
	
	public <T> T[] toArray(T[] a) {
		// Follows the java.util.Collection contract: a too-small array is replaced by one of the
		// same runtime type, and a larger one gets null just after the last element.
		if (a.length < count)
	    	return (T[]) Arrays.copyOf(items, count, a.getClass());
		
		System.arraycopy(items, 0, a, 0, count);
		
		if (a.length > count)
			a[count] = null;

	    return a;
	}
	
	public void toArray3(final Object[] array, final int arrayIndex) {
		DynamicArray.copyRange(items, 0, array, arrayIndex, count);
	}

	public void copyTo(final Object[] array, final int arrayIndex) {
		toArray3(array, arrayIndex);
	}
	
	public int removeMatching(final ValueMatcher<T> match) {
		checkPredicate(match);
		int free = 0;
		// Same compaction as the wrapper's, but the tail is nulled in the array and count is set
		// to the survivor count in one step.
		while (free < count && !match.matches((T)items[free])) {
			++free;
		}
		if (free == count) {
			return 0;
		}
		modCount++;
		int store = free + 1;
		while (store < count) {
			if (!match.matches((T)items[store])) {
				items[free] = items[store];
				++free;
			}
			++store;
		}
		int removedCount = store - free;
		if (removedCount > 0) {
			ArrayUtils2.clearRange(items, free, removedCount);
		}
		count = free;
		return removedCount;
	}
	
	public int getCapacity() {
		return items.length;
	}
	
	public void appendCollection(final Traversable<T> collection) {
		if (collection == null)
			throw new ArgumentNullException("collection");
		appendAll(collection);
		// appendAll already bumps per element; this bump changes the version even for an empty
		// collection.
		modCount++;
	}

	/**
	 * Appends the elements of another list or collection of this family; tells whether any was
	 * added.
	 */
	public boolean addAll(final Traversable<? extends T> collection) {
		final int oldCount = count;
		appendCollection((Traversable<T>) collection);
		return count != oldCount;
	}
	
	public void copyItemsTo(final Object[] array) {
		DynamicArray.copyRange(items, 0, array, 0, count);
	}

	public boolean remove5(final Object item) {
		final int index = indexOf6(item);
		if (index != -1) {
			removeAt(index);
		}
		return index != -1;
	}

	public void insertCollection(int index, final Traversable<T> collection) {
		if (collection == null)
			throw new ArgumentNullException("collection");
		checkIndex(index);
		if (collection == this) {
			// The list is copied first; ensureCapacity(count) makes room for twice the elements,
			// shiftItems opens a gap of arrayLength at index, and the copy fills it. [a, b, c] at
			// 1 moves b and c to slots 4 and 5, then fills 1 to 3, giving [a, a, b, c, b, c].
			int arrayLength = count;
			final Object[] array = new Object[arrayLength];
			toArray3(array, 0);
			ensureCapacity(count);
			shiftItems(index, arrayLength);
			DynamicArray.copy(DynamicArray.wrap(array), 0, DynamicArray.wrap(items), index, arrayLength);
		} else {
			Iterator<T> iterator = collection.iterator();
			while (iterator.hasNext()) {
                T item = iterator.next();
                insertAt(index, item);
                index++;
            }
		}
		modCount++;
	}

	/*
	 * The same operations under the names the callers use for them.
	 */

	public void addItem(final T item) {
		add6(item);
	}

	public void append(final T item) {
		add6(item);
	}

	public void add_6(final T item) {
		add6(item);
	}

	public void addFirst(final T item) {
		// Overwrites slot 0 through setAt rather than inserting at the front; on an empty list
		// setAt rejects index 0 because it equals count.
		setAt(0, item);
	}

	public void insert(final int index, final Traversable<T> collection) {
		insertCollection(index, collection);
	}

	@SuppressWarnings("unchecked")
	public T getItem(final int index) {
		// The index aliases below all go through get7's range check.
		return (T) get7(index);
	}

	public T getAt(final int index) {
		return getItem(index);
	}

	public T elementAt(final int index) {
		return getItem(index);
	}

	public T itemAt(final int index) {
		return getItem(index);
	}

	public T get_7(final int index) {
		return getItem(index);
	}

	public boolean removeItem(final Object item) {
		return remove5(item);
	}

	public boolean containsItem(final Object item) {
		return hasItem(item);
	}

	public int indexOfItem(final Object item) {
		return indexOf6(item);
	}

	public ListCursor<T> iterator_2() {
		// Each cursor alias returns a new cursor tied to the version current at the call.
		return cursor();
	}

	public ListCursor<T> typedIterator() {
		return cursor();
	}

	public ListCursor<T> enumerator() {
		return cursor();
	}

	public ListCursor<T> elementIterator() {
		return cursor();
	}

	public ListCursor<T> valueIterator() {
		return cursor();
	}

	public ListCursor<T> simpleIterator() {
		return cursor();
	}

	public ListCursor<T> openCursor() {
		return cursor();
	}

	public ListCursor<T> listCursor() {
		return cursor();
	}

	public ListCursor<T> javaIterator() {
		return cursor();
	}

	public ListCursor<T> iterateItems() {
		return cursor();
	}

	public ListCursor<T> iterate() {
		return cursor();
	}

	public ListCursor<T> genericIterator() {
		return cursor();
	}

	public ListCursor<T> enumerate() {
		return cursor();
	}

	public ListCursor<T> cursorIterator() {
		return cursor();
	}
}
