package app.collections3;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.ArrayTypeMismatchException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotImplementedException;
import app.collections2.SizedCollection;
import app.dex.util.access.ValueBase;
import app.arrays.dynamic.ArrayUtils2;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.mapping.Cursor2;
import app.mapping.Traversable;
import flags.Marker;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A LIFO stack over a growable array. elements[0] is the bottom and elements[size - 1] is the top.
 * The array is created on the first push.
 */
@Marker
public class Settings<T> implements SizedCollection<T>, Traversable<T> {

	/**
	 * The number of times this stack has been structurally modified. Every push and pop increments
	 * it; iterators remember the value they were created with and fail once it has changed.
	 */
	private int modCount = 0;
	/**
	 * Null until the first push. Readers check for null or for a size of zero before indexing it.
	 */
	private Object[] elements;
	private int size;

	/**
	 * Removes the object at the top of this stack and returns that object as the value of this
	 * function.
	 *
	 * @return The object at the top of this stack (the last item).
	 * @throws InvalidOperationException This stack is empty.
	 */
	public Object pop() {
		int n = size;
		if (n == 0)
			throw new InvalidOperationException();
		// The count is bumped on every pop, so any live iterator throws on its next hasNext.
		modCount++;
		Object o;
		size = n - 1;
		o = elements[n - 1];
		// Clearing the vacated slot drops the stack's reference to the popped object.
		elements[n - 1] = null;
		return o;
	}

	/**
	 * Copies the elements of this stack into {@code dest}, starting at {@code idx}. The top of the
	 * stack ends up first.
	 *
	 * @param dest The destination of the elements copied from this stack.
	 * @param idx  The position in {@code dest} at which copying begins.
	 */
	@Override
	public void copyTo(DynamicArray dest, int idx) {
		try {
			if (dest == null)
				throw new ArgumentNullException();
			if (idx < 0)
				throw new ArgumentOutOfRangeException("idx");
			if (elements != null && size > 0) {
				int len = dest.getLength();
				if (idx > len)
					throw new ArgumentOutOfRangeException("idx");
				if (len - idx < size)
					throw new ArgumentRangeException("idx");

				DynamicArray.arraycopy(DynamicArray.wrap(elements), 0, dest, idx, size);
				// elements are stored bottom first, so reverse the copied range
				DynamicArray.reverseRange(dest, idx, size);
			}
		} catch (ArrayTypeMismatchException e) {
			// A destination whose element type cannot hold the stored values is reported as a
			// range error, not a type mismatch.
			throw new ArgumentRangeException();
		}
	}

	/**
	 * Inserts a value into the top of this stack.
	 *
	 * @param value An object to push into this stack.
	 */
	public void push(Object value) {
		// Grows only when full. An empty stack gets 16 slots and a full one doubles, so 16 becomes
		// 32 and then 64.
		if (elements == null || size == elements.length) {
			if (elements == null)
				elements = new Object[16];
			elements = Arrays.copyOf(elements, size == 0 ? 16 : size * 2);
		}
		modCount++;
		elements[size++] = value;
	}

	/**
	 * Returns the object at the top of this stack but does not remove it.
	 *
	 * @return The object at the top of this stack (the last item).
	 * @throws InvalidOperationException This stack is empty.
	 */
	public Object peek() {
		int n = size;
		if (n == 0)
			throw new InvalidOperationException();
		return elements[n - 1];
	}

	/**
	 * Gets the number of elements contained in the collection.
	 */
	@Override
	public int size() {
		return size;
	}

	/**
	 * Determines if a value is in this stack.
	 *
	 * @param value An object to find in this stack.
	 * @return True if the value is found in this stack; otherwise, false.
	 */
	public boolean contains(Object value) {
		if (elements == null) {
			return false;
		}
		// Only the first size slots are searched; slots past them are unused or cleared.
		int idx = ArrayUtils2.indexOf(elements, value, 0, size);
		return idx != -1;
	}

	/**
	 * Returns an iterator that walks this stack from the top to the bottom.
	 *
	 * @return An iterator over this stack.
	 */
	@Override
	public Itr<T> typedIterator() {
		return new Itr<>(this);
	}

	@Override
	public Object getSelf() {
		return this;
	}

	@Override
	public Cursor2<T> iterator() {
		return typedIterator();
	}

	/**
	 * Cursor from top to bottom. hasNext moves it one step and next only reads the current slot,
	 * so each next must follow a hasNext that returned true.
	 */
	@Marker
	public static class Itr<T> extends ValueBase<Itr> implements Disposable2, Cursor2<T> {

		private Settings<T> stack;
		// -2: not started yet, -1: finished or disposed
		private int index;
		private int expectedModCount;

		public Itr() {
		}

		Itr(Settings<T> stack) {
			this.stack = stack;
			index = -2;
			expectedModCount = stack.modCount;
		}

		@Override
		public void accept(Object other) {
			copyStateTo((Itr) other);
		}

		@Override
		public Object clone() {
			return copy();
		}

		@Override
		public boolean hasNext() {
			// Any push or pop after the cursor was created makes it unusable.
			if (expectedModCount != stack.modCount)
				throw new IllegalStateException();
			// The start position is taken on the first hasNext, not at creation. With size 3, the
			// first call sets index 2 and next returns elements[2], the top. The fourth call
			// reaches -1 and returns false.
			if (index == -2)
				index = stack.size;
			int temp = index;
			if (temp != -1) {
				index = --temp;
				if (temp != -1)
					return true;
				else
					return false;
			} else
				return false;
		}

		@Override
		public T next() {
			// Rejects a cursor that has not started (-2) or is finished or disposed (-1).
			if (index < 0)
				throw new InvalidOperationException();
			return (T) stack.elements[index];
		}

		@Override
		public void remove() {
			throw new NotImplementedException();
		}

		@Override
		public void dispose() {
			index = -1;
		}

		@Override
		public boolean equals(Object o) {
			assert o != null;
			if (ObjectChecks.referenceEquals(null, o))
				return false;
			if (ObjectChecks.referenceEquals(this, o))
				return true;
			if (!(o instanceof Itr))
				return false;
			Itr other = (Itr) o;
			return ObjectChecks.areEqual(other.stack, stack) && other.index == index
					&& other.expectedModCount == expectedModCount;
		}

		@Override
		public int hashCode() {
			Settings<T> s = stack;
			return ((s != null ? s.hashCode() : 0) * 31 + index) * 31 + expectedModCount;
		}

		@Override
		public Itr get() {
			return copy();
		}

		public Itr copy() {
			Itr copy = new Itr<>();
			copyStateTo(copy);
			return copy;
		}

		/**
		 * Both cursors share the same stack but keep their own position and expected count, so
		 * they advance independently.
		 */
		public void copyStateTo(Itr other) {
			other.stack = stack;
			other.index = index;
			other.expectedModCount = expectedModCount;
		}
	}

}
