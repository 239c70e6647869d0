/*
 * A growable first-in first-out queue kept in a circular array: head indexes the oldest element,
 * tail the next free slot, and count the number held, with both indexes wrapping modulo the array
 * length. When enqueue finds the array full, it allocates a larger array, copies the elements out
 * in queue order and restarts at index 0. Every enqueue, dequeue and clear bumps modCount, which
 * the nested iterator checks to detect changes.
 */
package app.collections2;

import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.DynamicArray;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotImplementedException;

import java.util.Arrays;
import java.util.Iterator;

@flags.Marker
public class RingQueue implements Copyable, SizedCollection, TypedIterable {
    private Object[] elements;
    // growth factor stored as an integer percentage
    private int growthPercent;
    private int head;
    private int count;
    private int tail;
    private int modCount;

    public RingQueue() {
        this(32, 2.0F);
    }

    public RingQueue(int numElements) {
        this(numElements, 2.0F);
    }

    public RingQueue(int numElements, float growFactor) {
        this.head = 0;
        this.count = 0;
        this.tail = 0;
        this.modCount = 0;
        if (numElements < 0) throw new ArgumentOutOfRangeException("capacity", "Needs a non-negative number");
        // A growth factor of 2.0 is stored as 200; the negated comparisons also reject NaN.
        if (!(growFactor >= 1.0F) || !(growFactor <= 10.0F))
            throw new ArgumentOutOfRangeException("growFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");
        this.elements = new Object[numElements];
        this.growthPercent = (int) (growFactor * 100.0F);
    }

    public Object dequeue() {
        // The counter is bumped before the empty check, so a dequeue that throws still invalidates
        // open iterators.
        ++this.modCount;
        if (this.count <= 0) throw new InvalidOperationException();
        else {
            Object result = this.elements[this.head];
            this.elements[this.head] = null;
            this.head = (this.head + 1) % this.elements.length;
            --this.count;
            return result;
        }
    }

    @Override
    public void copyTo(DynamicArray array, int startIndex) {
        if (array == null) throw new ArgumentNullException("array");
        else if (startIndex < 0) throw new ArgumentOutOfRangeException("index");
        else if (array.getRank() > 1 || startIndex != 0 && startIndex >= array.getLength() || this.count > array.getLength() - startIndex)
            throw new ArgumentRangeException();
        else {
            // copy from head to the end of the buffer, then the wrapped part from the start
            int tailLength = this.elements.length - this.head;
            // Example: length 8, head 6 and count 4 give tailLength 2, so slots 6 and 7 go first
            // and slots 0 and 1 follow at startIndex + 2.
            DynamicArray.copy(DynamicArray.wrap(this.elements), this.head, array, startIndex, Math.min(this.count, tailLength));
            if (this.count > tailLength)
                DynamicArray.copy(DynamicArray.wrap(this.elements), 0, array, startIndex + tailLength, this.count - tailLength);
        }
    }

    @Override
    public Object getSelf() {
        return this;
    }

    public Object peek() {
        if (this.count <= 0) throw new InvalidOperationException();
        else return this.elements[this.head];
    }

    @Override
    public TypedIterator typedIterator() {
        return new RingQueue.RingIterator(this);
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    public void enqueue(Object element) {
        ++this.modCount;
        if (this.count == this.elements.length) {
            // buffer full: grow by the growth factor, at least by one slot, and unwrap the contents
            int newElementCount = this.elements.length * this.growthPercent / 100;
            // Example: length 32 at 200 percent makes 64, while length 0 gives 1 and a factor of
            // 1.0 turns 32 into 33.
            Object[] newArray = new Object[newElementCount < this.elements.length + 1 ? this.elements.length + 1 : newElementCount];
            // copyTo runs before elements is replaced, so it reads the old buffer with the old
            // head and lays the queue out from index 0.
            this.copyTo(DynamicArray.wrap(newArray), 0);
            this.elements = newArray;
            this.head = 0;
            this.tail = this.head + this.count;
        }
        this.elements[this.tail] = element;
        this.tail = (this.tail + 1) % this.elements.length;
        ++this.count;
    }

    public <T> T[] toArray(T[] a) {
        // A too-short array is replaced by a copy of length count, so callers must use the
        // returned array.
        if (a.length < this.count) a = Arrays.copyOf(a, this.count);
        // copy in queue order, starting at head and wrapping at the end of the buffer
        int tailLength = this.elements.length - this.head;
        System.arraycopy(this.elements, this.head, a, 0, Math.min(this.count, tailLength));
        if (this.count > tailLength)
            System.arraycopy(this.elements, 0, a, tailLength, this.count - tailLength);
        // A longer array gets null right after the last element, marking where the queue's
        // elements end.
        if (a.length > this.count) a[this.count] = null;

        return a;
    }


    @Override
    public int size() {
        return this.count;
    }

    /**
     * A new queue with the same elements in the same order and the same growth factor.
     */
    @Override
    public Object copy() {
        // The new buffer is exactly count long, so toArray fills it in place and the copy stays
        // full until its next enqueue grows it.
        RingQueue copy = new RingQueue(this.count, this.growthPercent / 100.0F);
        copy.growthPercent = this.growthPercent;
        this.toArray(copy.elements);
        copy.count = this.count;
        copy.tail = this.count == copy.elements.length ? 0 : this.count;
        return copy;
    }

    public void clear() {
        ++this.modCount;
        this.head = this.count = this.tail = 0;

        for (int i = this.elements.length - 1; i >= 0; --i) {
            this.elements[i] = null;
        }

    }

    /**
     * Walks the queue by offset from head without copying it; hasNext advances the position and
     * next reads it, so hasNext must be called before each next.
     */
    @flags.Marker
    static final class RingIterator implements Copyable, TypedIterator {
        private RingQueue owner;
        private int expectedModCount;
        private int position;

        RingIterator(RingQueue value) {
            this.owner = value;
            this.expectedModCount = this.owner.modCount;
            // -1 means before the first element; next throws until hasNext has moved it.
            this.position = -1;
        }

        @Override
        public final boolean hasNext() {
            if (this.expectedModCount != this.owner.modCount) throw new InvalidOperationException();
            else if (this.position >= this.owner.count - 1) {
                this.position = Integer.MAX_VALUE;
                return false;
            } else {
                ++this.position;
                return true;
            }
        }

        @Override
        public final Object next() {
            if (this.expectedModCount == this.owner.modCount && this.position >= 0 && this.position < this.owner.count)
                return this.owner.elements[(this.owner.head + this.position) % this.owner.elements.length];
            else throw new InvalidOperationException();
        }

        @Override
        public final void remove() {
            throw new NotImplementedException();
        }

        /**
         * An iterator over the same queue at the same position.
         */
        @Override
        public final Object copy() {
            // The copy shares the owner and the recorded modCount, so it fails on the same changes
            // as this iterator.
            RingIterator copy = new RingIterator(this.owner);
            copy.expectedModCount = this.expectedModCount;
            copy.position = this.position;
            return copy;
        }
    }
}
