package app.collections.primitive;

import java.util.Arrays;

/**
 * Dynamic list of long values with automatic growth.
 * Stores elements in a primitive long array for efficiency.
 */
public class LongList implements Cloneable {
    /**
     * Shared zero-length array for new and cleared lists; nothing can be stored in it.
     */
    private static final long[] EMPTY_ARRAY = {};

    /** Current number of elements in the list. */
    private int size;

    /** Capacity increment used when resizing. */
    private int growth;

    /** Backing array storing the elements. */
    private long[] elements;

    /** Creates an empty LongList. */
    public LongList() {
        size = 0;
        growth = 100;
        elements = EMPTY_ARRAY;
    }

    /**
     * Resizes the backing array for count elements, shrinking it when it has too much spare room.
     */
    private void ensureCapacity(int count) {
        long[] source = elements;
        int length = source.length;
        int step = growth;

        // Shrinks when more than two growth steps are spare. With length 500 and growth 100, a
        // count of 250 reallocates to 350 slots.
        if (count < length - (step << 1)) {
            elements = Arrays.copyOf(source, count + step);
            return;
        }

        if (count < length) {
            return;
        }

        // Growth becomes count/5 when larger, and shrinks only while above 100, never below 100.
        int newStep = count / 5;
        if (step >= newStep) {
            if (step > newStep && step > 100) {
                if (newStep < 100) {
                    newStep = 100;
                }
                growth = newStep;
            }
        } else {
            growth = newStep;
        }

        elements = Arrays.copyOf(source, count + growth);
    }

    /**
     * Returns an array able to hold count elements: the backing array if it fits,
     * otherwise a new, empty array.
     */
    private long[] growArray(int count) {
        // Same sizing rule as ensureCapacity, but it never copies elements; the caller fills the
        // result.
        long[] source = elements;
        int length = source.length;
        int step = growth;

        // On shrinking, the new array is exactly count long, with no growth step added.
        if (count < length - (step << 1)) {
            return new long[count];
        }

        // Returning the same array tells insert to shift in place and keep the prefix.
        if (count < length) {
            return source;
        }

        int newStep = count / 5;
        if (step >= newStep) {
            if (step > newStep && step > 100) {
                if (newStep < 100) {
                    newStep = 100;
                }
                growth = newStep;
            }
        } else {
            growth = newStep;
        }

        return new long[count + growth];
    }

    private String outOfBoundsMessage(int index) {
        return "Index: " + index + ", Size: " + size;
    }
    /** Removes the element at the given index and returns the new size. */
    public int removeAt(int index) {
        int len = size;
        if (index >= len) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }

        size = len = len - 1;

        if (len > index) {
            System.arraycopy(elements, index + 1, elements, index, len - index);
        }

        ensureCapacity(size);
        return size;
    }
    /** Removes all elements. */
    public void clear() {
        size = 0;
        elements = EMPTY_ARRAY;
    }
    /** Returns the current element count. */
    public int size() {
        return size;
    }
    /** Appends an element and returns its index. */
    public int add(long value) {
        ensureCapacity(size + 1);

        int n = size;
        size = n + 1;
        elements[n] = value;

        return n;
    }
    /** Inserts an element at the given index. */
    public int insert(int index, long value) {
        int n = size;
        // Inserting at the end is a plain append.
        if (index == n) {
            return add(value);
        }

        // Only indexes past the end are rejected here.
        if (index > n) {
            throw new IndexOutOfBoundsException();
        }

        long[] grown = growArray(n + 1);

        if (grown != elements) {
            // a new array also needs the elements before the index
            System.arraycopy(elements, 0, grown, 0, index);
        }
        // System.arraycopy handles overlapping ranges, so shifting right inside the same array is
        // correct.
        System.arraycopy(elements, index, grown, index + 1, size - index);

        grown[index] = value;
        // Size grows only after the shift, because size - index above counts the elements still to
        // move.
        size++;
        elements = grown;
        return index;
    }

    /** Appends an element and returns its index (same as add). */
    public int append(long value) {
        // Same steps as add(long).
        ensureCapacity(size + 1);

        int n = size;
        size = n + 1;
        elements[n] = value;

        return n;
    }

    /** Returns the element at the given index. */
    public long get(int index) {
        if (index < size) {
            return elements[index];
        }
        throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    /** Returns a shallow copy with the same capacity growth and size. */
    public LongList copy() {
        LongList list = new LongList();

        list.elements = elements.clone();
        list.size = size;
        list.growth = growth;
        return list;
    }

    /** Returns a shallow copy with the same capacity growth and size. */
    public LongList duplicate() {
        return copy();
    }
}
