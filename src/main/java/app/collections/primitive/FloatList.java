package app.collections.primitive;

import java.util.Arrays;

/**
 * A specialized list implementation for float primitives with automatic growth.
 */
public class FloatList implements Cloneable {
    private int size = 0; // Number of elements
    private float[] data; // Backing array
    private static final float[] EMPTY = {};
    private int growth = 100; // Growth strategy parameter

    /**
     * Creates an empty list.
     */
    public FloatList() {
        data = EMPTY;
    }

    /**
     * Creates a list; a positive value reserves room for 100 elements and
     * raises the growth step to that value when it is larger than 100.
     * 
     * @param initialCapacity the requested capacity
     * @throws IllegalArgumentException if initialCapacity is negative
     */
    public FloatList(int initialCapacity) {
        // Any positive value allocates 100 slots; 5000 gives 100 slots and growth 5000.
        if (initialCapacity > 0) {
            this.data = new float[100];
        } else if (initialCapacity == 0) {
            this.data = EMPTY;
        } else {
            throw new IllegalArgumentException(
                    "Illegal Capacity: " + initialCapacity);
        }
        growth = initialCapacity > 100 ? initialCapacity : 100;
    }

    /**
     * Ensures capacity is at least minCapacity, shrinking the array when it is
     * far larger than needed.
     */
    private void ensureCapacity(int minCapacity) {
        // Example with growth 100: capacity 500 and minCapacity 250 shrink to 350, since 250 < 500
        // - 200. The shrink check comes first, so even an add can reallocate to a smaller array.
        float[] a = data;
        int oldCapacity = a.length;
        int cnt = growth;
        if (minCapacity < oldCapacity - (cnt << 1)) {
            data = Arrays.copyOf(a, minCapacity + cnt);
            return;
        }
        if (minCapacity < oldCapacity) {
            return;
        }
        // calculate the threshold of new growth rate
        int threshold = minCapacity / 5;
        if (cnt < threshold) {
            growth = threshold;
        } else if (cnt > threshold && cnt > 100) {
            // decrease growth rate but not smaller than 100
            growth = threshold < 100 ? 100 : threshold;
        }
        data = Arrays.copyOf(a, minCapacity + growth);
    }

    /**
     * Appends an element to the end of the list.
     */
    public int add(float value) {
        ensureCapacity(size + 1);
        data[size] = value;
        return size++;
    }

    /**
     * Appends all elements from an array.
     */
    public void addAll(float[] values) {
        int otherSize = size + values.length;
        if (otherSize < 0) {
            throw new ArrayIndexOutOfBoundsException("Too large length!");
        }
        // Grows to exactly the needed length with no extra room. A null array throws
        // NullPointerException.
        if (otherSize > data.length) {
            data = Arrays.copyOf(data, otherSize);
        }
        System.arraycopy(values, 0, data, size, values.length);
        size = otherSize;
    }

    /**
     * Removes all elements from the list.
     */
    public void clear() {
        // Releases the backing array rather than keeping its capacity.
        size = 0;
        data = EMPTY;
    }

    /**
     * Appends an element to the end of the list.
     */
    public int append(float value) {
        ensureCapacity(size + 1);
        data[size] = value;
        return size++;
    }

    /**
     * Returns a copy of this list.
     */
    public FloatList copy() {
        FloatList na = new FloatList();
        // Clones the whole backing array, unused slots included.
        na.data = data.clone();
        na.size = this.size;
        na.growth = this.growth;
        return na;
    }

    /**
     * Returns the elements as a new array.
     */
    public float[] toArray() {
        int n = size;
        // Size zero returns the shared empty array; any other size returns a new array.
        if (n == 0) {
            return EMPTY;
        }
        float[] a = data;
        if (n == a.length) {
            return a.clone();
        } else {
            return Arrays.copyOf(a, n);
        }
    }

    /**
     * Returns a copy of this list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    /**
     * Returns a copy of this list.
     */
    public FloatList duplicate() {
        return copy();
    }
}
