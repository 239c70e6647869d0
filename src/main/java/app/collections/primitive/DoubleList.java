package app.collections.primitive;

import java.util.Arrays;

/**
 * A specialized list implementation for double primitives with automatic growth.
 */
public class DoubleList implements Cloneable {
    private int size = 0; // Number of elements
    private double[] data; // Backing array
    private static final double[] EMPTY = {};
    private int growth = 100; // Growth strategy parameter

    /**
     * Creates an empty list.
     */
    public DoubleList() {
        data = EMPTY;
    }

    /**
     * Creates a list; a positive value reserves room for 100 elements and
     * raises the growth step to that value when it is larger than 100.
     * 
     * @param initialCapacity the requested capacity
     * @throws IllegalArgumentException if initialCapacity is negative
     */
    public DoubleList(int initialCapacity) {
        // Any positive value allocates 100 slots; only values above 100 change the growth step.
        if (initialCapacity > 0) {
            this.data = new double[100];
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
        // Example with growth 100: capacity 500 and minCapacity 250 shrink to 350. The shrink
        // check runs before the fits check.
        double[] a = data;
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

    private String outOfBoundsMessage(int index) {
        // For example "Index: 5, Size: 3".
        return "Index: " + index + ", Size: " + size;
    }

    /**
     * Returns the element at the specified position.
     * @throws IndexOutOfBoundsException if index >= size
     */
    public double get(int index) {
        // Only the upper bound is tested. A negative index reaches the array access, which throws
        // ArrayIndexOutOfBoundsException, an IndexOutOfBoundsException subtype, without this
        // message. Slots between size and capacity are rejected even though they exist.
        if (index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        return data[index];
    }

    /**
     * Returns the size of the list.
     */
    public int size() {
        return size;
    }

    /**
     * Returns a copy of this list.
     */
    public DoubleList copy() {
        DoubleList na = new DoubleList();
        // Clones the whole backing array, unused slots included.
        na.data = data.clone();
        na.size = this.size;
        na.growth = this.growth;
        return na;
    }

    /**
     * Returns a copy of this list.
     */
    public DoubleList duplicate() {
        return copy();
    }

    /**
     * Appends an element to the end of the list.
     */
    public int add(double value) {
        ensureCapacity(size + 1);
        data[size] = value;
        return size++;
    }

    /**
     * Returns a copy of this list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    /**
     * Sets the element at the specified position.
     * @throws IndexOutOfBoundsException if index >= size
     */
    public void set(int index, double newValue) {
        // Same bounds rule as get: indices at or past size are rejected, so set cannot grow the
        // list.
        if (index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
        data[index] = newValue;
    }
}
