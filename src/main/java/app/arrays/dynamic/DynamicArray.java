/*
 * Wraps a raw Java array of any rank, with primitive or reference elements, in an index-based
 * fixed-size collection, and offers static helpers to create, copy, clear, search, sort, reverse
 * and resize such arrays. createViewOf picks SingleDimArray or MultiDimArray. Their common base,
 * BaseArray, keeps the raw array, an ArrayShape measured once from it, and a ChunkBase accessor
 * for the element type. Element access goes through getRawAt and setRaw, down to readElement and
 * setElement, which turn Java's index and store exceptions into this package's exceptions. Copy
 * and sort first try System.arraycopy or direct Object[] access, then fall back to per-element
 * calls. Every wrapper is zero-based, and ValueBase elements are unwrapped with get() while
 * copying.
 */
package app.arrays.dynamic;

import app.collections2.CultureComparer;
import app.collections2.ObjectList2;
import app.collections2.SizedCollection;
import app.collections2.TypedIterable;
import app.collections2.TypedIterator;
import app.collections3.Comparers;
import app.collections3.ElementEquality;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.ArrayTypeMismatchException;
import app.exceptions.IndexOutOfRangeException;
import app.exceptions.InvalidCastException;
import app.exceptions.InvalidOperationException;
import app.exceptions.ManagedException;
import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import app.exceptions.RankException;
import app.exceptions.TypeLoadException;
import app.mapping.Cursor2;
import app.mapping.IndexedList;
import app.number.parse.ChunkBase;
import app.types.TypeWidening;
import flags.Marker;
import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Abstract root of the wrappers; concrete behaviour comes from the nested BaseArray,
 * SingleDimArray and MultiDimArray, which supply the raw array, its shape, its accessor and its
 * enumerators.
 */
@Marker
public abstract class DynamicArray implements Copyable, SizedCollection, TypedIterable, ObjectList2 {

    /**
     * Being private, this constructor lets only classes nested in this file extend the type.
     */
    private DynamicArray() { }

    /**
     * A single length makes createMultiDim build a one-dimensional array; non-primitive slots are
     * then pre-filled with the element type's default by initElements.
     */
    public static DynamicArray createArray(RuntimeType elementType, int length) {
        return createMultiDim(elementType, length);
    }

    // swaps two elements directly in the raw Object[] behind the wrapper
    static void swapObjects(DynamicArray array, int first, int second) {
        // Works on the backing Java array itself, so the swap skips setRaw's type checks; callers
        // are expected to pass a wrapper over a reference-typed array.
        Object raw = getRawArray(array);
        Object[] objects;
        if (raw instanceof Object[]) {
            objects = (Object[]) raw;
        } else {
            objects = null;
        }
        Object value = objects[first];
        objects[first] = objects[second];
        objects[second] = value;
    }

    // swaps two elements through the element accessors of the wrapper
    static void swapElements(DynamicArray array, int first, int second) {
        // getRawAt takes a raw offset while getObject checks the index against the bounds; with a
        // lower bound of 0 both name the same slot, and getObject fails first if the index is out
        // of range.
        Object value = array.getRawAt(first);
        array.setRaw(array.getObject(second), first);
        array.setRaw(value, second);
    }

    /**
     * ValueBase elements are stored as their get values. All other component types are copied as
     * they are by System.arraycopy.
     */
    public static <T> void copyRange(T[] source, int sourceIndex, T[] destination, int destinationIndex, int length) {
        // ValueBase elements are unwrapped to their values while copying
        if (ValueBase.class.isAssignableFrom(source.getClass().getComponentType())) {
            Object[] buffer;
            int bufferIndex;
            // When both ranges are in one array and overlap, a forward loop would read elements it
            // had already overwritten; for source 0, destination 1, length 3 it would write slot 1
            // before reading it, so the unwrapped values are gathered in a separate buffer first.
            if (source == destination && overlaps(sourceIndex, destinationIndex, length)) {
                buffer = new Object[length];
                bufferIndex = 0;
            } else {
                buffer = destination;
                bufferIndex = destinationIndex;
            }

            for (int j = 0; j < length; ++j)
                buffer[bufferIndex + j] = ((ValueBase) source[sourceIndex + j]).get();

            // The buffer differs from the destination only in the overlapping case;
            // System.arraycopy then moves the gathered values in one step.
            if (buffer != destination) System.arraycopy(buffer, 0, destination, destinationIndex, length);
            return;
        }
        System.arraycopy(source, sourceIndex, destination, destinationIndex, length);
    }

    public static void copyRaw(Object sourceArray, int sourceIndex, Object destinationArray,
                               int destinationIndex, int length) {
        Class<?> src = sourceArray.getClass();
        Class<?> dest = destinationArray.getClass();

        // Both arguments must be real Java arrays, since the rest relies on component types and
        // System.arraycopy.
        if (!src.isArray() || !dest.isArray())
            throw new InvalidParameterException("sourceArray or destinationArray is not array!");

        Class<?> sourceType = src.getComponentType();
        // Primitive arrays hold no ValueBase elements, so they go straight to System.arraycopy,
        // which itself rejects a destination of another primitive type.
        if (sourceType.isPrimitive()) {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
            return;
        }

        if (ValueBase.class.isAssignableFrom(src.getComponentType())) {
            ValueBase[] source = (ValueBase[]) sourceArray;
            // In this branch the destination must be a reference-typed array, or the cast throws
            // ClassCastException.
            Object[] buffer = (Object[]) destinationArray;

            int bufferIndex;
            // Same overlap rule as copyRange: an overlapping copy inside one array is staged in a
            // fresh buffer, and otherwise values are written straight into the destination at
            // destinationIndex.
            if (sourceArray == destinationArray && overlaps(sourceIndex, destinationIndex, length)) {
                buffer = new Object[length];
                bufferIndex = 0;
            } else {
                bufferIndex = destinationIndex;
            }

            for (int j = 0; j < length; ++j) {
                buffer[bufferIndex + j] = source[sourceIndex + j].get();
            }

            if (buffer != destinationArray)
                System.arraycopy(buffer, 0, destinationArray, destinationIndex, length);
            return;
        }
        System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Only ArrayIndexOutOfBoundsException is translated, into IndexOutOfRangeException with the
     * cause kept; any other exception from the accessor propagates unchanged.
     */
    private static Object readElement(ChunkBase accessor, Object array, int index) {
        try {
            return accessor.getElement(array, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * Resets length elements starting at index to the default value of the element type, in the
     * flat element order of the array.
     */
    public static void clearRange(DynamicArray temp, int index, int length) {
        if (temp == null)
            throw new ArgumentNullException("array");

        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");

        // The lower bound is always 0, so offset ends up equal to index; the subtraction keeps the
        // range logic in terms of an offset from the start.
        int startIndex = temp.getLowerBound(0);

        if (index < startIndex)
            throw new IndexOutOfRangeException("index < lower bound");

        int offset = index - startIndex;

        // Written as offset > length - count so that offset + count cannot overflow; for a
        // 10-element array, index 8 and length 3 give 8 > 7 and the call is rejected.
        if (offset > temp.getLength() - length)
            throw new IndexOutOfRangeException("index + length > size");

        ArrayEnumerator enumerator = temp.newEnumerator(offset, length);

        Class<?> elementType = temp.getShape().elementType;

        // hasNext advances the enumerator's position, so each loop turn writes exactly one
        // element, and setCurrent may only run after hasNext returned true.
        while (enumerator.hasNext()) {
            // The default is asked for again for each element, so a reference type whose default
            // is a new object gets one per slot.
            enumerator.setCurrent(TypeUtil.defaultValueOf(elementType));
        }
    }

    /**
     * Validates both arrays and the ranges, then copies by one of three routes: System.arraycopy,
     * a buffered element copy for overlapping ranges in one backing array, or a direct element
     * copy.
     */
    public static void copy(DynamicArray temp, int sourceIndex,
                            DynamicArray destination, int destinationIndex, int length) {
        if(temp == null)
            throw new ArgumentNullException("sourceArray");

        if(destination == null)
            throw new ArgumentNullException("destinationArray");

        if(length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");

        if(sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");

        if(destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");

        // Overflow-free form of sourceIndex + length > size; a 5-element source with sourceIndex 3
        // and length 3 gives 3 > 2 and is rejected.
        if(sourceIndex > temp.getLength() - length)
            throw new ArgumentRangeException("length");

        if(destinationIndex > destination.getLength() - length)
            throw new ArgumentRangeException(SystemStrings.concatAll("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"), SystemStrings.EMPTY);

        if(temp.getRank() != destination.getRank())
            throw new RankException("Arrays must be of same size.");

        Class<?> sourceType = temp.getShape().elementType;
        Class<?> destinationType = destination.getShape().elementType;
        // A ValueBase element type means each element is stored as the result of its get() instead
        // of the wrapper object.
        boolean needSaveValue = ValueBase.class.isAssignableFrom(sourceType);

        // The System.arraycopy route is taken only for one-dimensional arrays without ValueBase
        // elements, and only if fastCopy accepts the two element types; when it returns false, the
        // element-by-element copy below runs.
        if(!needSaveValue && temp.getRank() == 1 &&
                fastCopy(temp, sourceIndex, destination, destinationIndex, length)) {
            return;
        }

        // An overlapping copy inside the same backing array would read elements already
        // overwritten by a forward loop, so the range is first copied into a new buffer and then
        // from there into place.
        if(ObjectChecks.isSame(getRawArray(temp), getRawArray(destination)) &&
            overlaps(sourceIndex, destinationIndex, length)) {

            DynamicArray buffer = createArray(
                    TypeUtil.toRuntimeType(sourceType),
                    length);

            copyElements(temp, sourceIndex, buffer, 0, length, needSaveValue);
            // The values in the buffer are already unwrapped, so the second pass copies them as
            // they are.
            copyElements(buffer, 0, destination, destinationIndex, length, false);
            return;
        }
        // A forward element-by-element copy through getRawAt and setRaw, with type failures
        // reported by copyElements.
        copyElements(temp, sourceIndex, destination, destinationIndex, length, needSaveValue);
    }

    public static void copyAll(DynamicArray source, DynamicArray destination, int length) {
        if (source == null)
            throw new ArgumentNullException("sourceArray");

        if (destination == null)
            throw new ArgumentNullException("destinationArray");

        // Both copies start at lower bound 0, so length elements are taken from the start of the
        // source and written to the start of the destination.
        copy(source, source.getLowerBound(0), destination, destination.getLowerBound(0), length);
    }

    public static DynamicArray wrapArray(Object temp, int rank) {
        // With fixedRank false the element type is the innermost non-array component; a null array
        // gives null instead of a wrapper.
        return createViewOf(temp, rank, false);
    }

    public static int indexOfValue(DynamicArray temp, Object value) {
        if(temp == null)
            throw new ArgumentNullException("array");

        // Searches the whole array and returns the flat index of the first match, or -1 because
        // the lower bound is 0.
        return indexOfFrom(temp, value, 0, temp.getLength());
    }

    public static void sortRange(DynamicArray temp, int index, int length, Comparator comparator) {
        // No items array is passed, so only the keys are reordered; a null comparator means
        // natural ordering, chosen in sortKeys.
        sortKeys(temp, null, index, length, comparator);
    }

    public static void sortAll(DynamicArray temp, Comparator comparator) {
        if(temp == null)
            throw new ArgumentNullException("array");

        sortKeys(temp, null, temp.getLowerBound(0), temp.getLength(), comparator);
    }

    public static Object getRawArray(DynamicArray array) {
        if(array == null)
            throw new ArgumentNullException("array is null");
        // Returns the Java array held by the wrapper itself, not a copy, so changes through either
        // are visible in the other.
        return array.getArrayObject();
    }

    /**
     * Builds a rectangular array of the given lengths and wraps it; only createMultiDim calls it,
     * always with null lower bounds.
     */
    private static DynamicArray createJagged(RuntimeType elementType, int[] lengths, int[] lowerBounds) {
        if(lowerBounds != null)
            throw new NotImplementedException("Not implemented yet");

        if(lengths == null)
            throw new ArgumentNullException("lengths");

        // The lengths must hold 1 to 32 entries, each non-negative; a zero-length list fails here
        // and not in createMultiDim.
        if(lengths.length <= 0)
            throw new ArgumentRangeException("Arrays must contain >= 1 elements.");

        if(lengths.length > 32)
            throw new TypeLoadException("Array has too many dimensions.");

        // hasSigns is never set to true, so the wrapper gets fixedRank true only when the element
        // type is itself an array type.
        boolean hasSigns = false;

        for(int i = 0; i < lengths.length; i++) {
            if(lengths[i] < 0) throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
        }

        Class<?> javaClass = elementType.getJavaClass();

        Class<?> componentType = javaClass.getComponentType();

        // depth counts how many array levels the element type has; for int[] it is 1, for int it
        // is 0.
        int depth = 0;

        while(componentType != null) {
            componentType = componentType.getComponentType();
            depth++;
        }

        // Array.newInstance with several lengths creates every sub-array, so the result is
        // rectangular; with element type int[] and lengths {3} it creates int[][], and fixedRank
        // makes ArrayShape stop at rank 1, taking int[] and not int as the element type.
        DynamicArray result = wrapWithRank(
                lengths.length > 1 ? Array.newInstance(javaClass, lengths) : Array.newInstance(javaClass, lengths[0]),
                lengths.length, depth > 0 ? true : hasSigns);

        // Java fills new reference arrays with null, so non-primitive slots still need their
        // defaults written in.
        result.initElements();

        return result;
    }

    /**
     * Writes the element type's default into every slot of a new array; primitive slots already
     * hold Java's zero values, and a null default leaves the null-filled array as it is.
     */
    private void initElements() {
        Class<?> elementType = getShape().elementType;
        if (elementType.isPrimitive()) {
            return;
        }

        ArrayEnumerator enumerator = newEnumerator(0, getLength());
        Object defaultValue = TypeUtil.defaultValueOf(elementType);

        if(defaultValue != null) {
            // When TypeWidening.wrapperOf reports a type for the element type, one default object
            // is written into every slot.
            if(TypeWidening.wrapperOf(elementType) != null) {
                while(enumerator.hasNext())
                    enumerator.setCurrent(defaultValue);
            } else {
                // Otherwise the default already obtained goes into the first slot only, so no
                // instance is shared between slots.
                if(enumerator.hasNext()) {
                    enumerator.setCurrent(defaultValue);
                }

                // every other element gets its own default instance
                while(enumerator.hasNext()) {
                    enumerator.setCurrent(TypeUtil.defaultValueOf(elementType));
                }
            }
        }
    }

    public static void reverse(DynamicArray temp) {
        if(temp == null)
            throw new ArgumentNullException("array");

        // Reverses the whole first dimension, starting at lower bound 0.
        reverseRange(temp, temp.getLowerBound(0), temp.getDimensionLength(0));
    }

    /**
     * Rank 1 gives a SingleDimArray and any higher rank a MultiDimArray; building either measures
     * an ArrayShape, which throws if rank exceeds the array's nesting depth or the array looks
     * jagged.
     */
    private static DynamicArray.BaseArray createViewOf(Object array, int rank, boolean fixedRank) {
        if (array == null) {
            return null;
        }
        if (rank <= 0) {
            throw new ArgumentRangeException("Incorrect dimension of array", "rank");
        }
        if (rank != 1) {
            return new MultiDimArray(array, rank, fixedRank);
        }
        return new SingleDimArray(array, fixedRank);
    }

    /**
     * Checks the range and comparator before searching; the search itself is in binarySearchRange.
     */
    public static int binarySearch(DynamicArray array, int index, int length, Object value,
                                   Comparator comparator) {
        if(array == null)
            throw new ArgumentNullException("array");

        if(array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if(index < array.getLowerBound(0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");

        if(length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");

        // Overflow-free form of index + length > lowerBound + dimensionLength.
        if(index > array.getLowerBound(0) + array.getDimensionLength(0) - length)
            throw new ArgumentRangeException("index and length do not specify a valid range in array.");

        // An empty array answers -1 at once, before the comparator check below, so a
        // non-Comparable value is accepted there.
        if(array.getLength() == 0)
            return -1;

        // Without a comparator the value must be Comparable; a null value passes this check.
        if(comparator == null && value != null) {
            if(!(value instanceof Comparable))
                throw new ArgumentRangeException("comparer is null and value does not support IComparable.");
        }

        return binarySearchRange(array, index, length, value, comparator);
    }

    /**
     * Binary search over the inclusive range index..high of a range that must already be sorted by
     * the comparator; it returns the index of a match or the bitwise complement of the insertion
     * point.
     */
    private static int binarySearchRange(DynamicArray array, int index, int length, Object value,
                                         Comparator comparator) {
        if(comparator == null) {
            // A null comparator falls back to CultureComparer.INVARIANT_COMPARER.
            comparator = CultureComparer.INVARIANT_COMPARER;
        }

        int high = length + index - 1;
        while(index <= high) {
            // (high - index) / 2 + index cannot overflow the way (index + high) / 2 could for
            // large indexes.
            int middle = (high - index) / 2 + index;
            Object element = array.getRawAt(middle);
            int result;
            try {
                // The element is the first argument and the value the second, which matters for
                // comparators that are not symmetric; any exception they throw becomes an
                // ArgumentRangeException.
                result = comparator.compare(element, value);
            } catch(Exception e) {
                throw new ArgumentRangeException("value is not of the same type", e);
            }

            if(result == 0) {
                return middle;
            }
            if(result > 0) {
                high = middle - 1;
                continue;
            }
            index = middle + 1;
        }

        // For {1, 3, 5} and value 4: middle 1 gives 3 < 4 so index becomes 2, middle 2 gives 5 > 4
        // so high becomes 1, and the loop ends returning ~2 = -3; a caller gets the insertion
        // point back with ~result.
        return ~index;
    }

    /**
     * Reverses length elements starting at index in a one-dimensional array, swapping mirrored
     * pairs from both ends inward.
     */
    public static void reverseRange(DynamicArray temp, int index, int length) {
        if(temp == null)
            throw new ArgumentNullException("array");

        if(temp.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        // The argument name reported depends on index < 0 and not on the lower bound; with a lower
        // bound of 0 both tests agree.
        if(index < temp.getLowerBound(0) || length < 0)
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");

        // With a lower bound of 0, upperBound + 1 is the array length, so this rejects index +
        // length beyond the end without overflow.
        if(index > temp.getUpperBound(0) + 1 - length)
            throw new ArgumentRangeException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        // end is inclusive; for index 0 and length 4 the pairs swapped are (0, 3) and (1, 2), and
        // with an odd length the middle element stays in place.
        int end = length + index - 1;

        Object raw = getRawArray(temp);

        Object[] objects;
        if(raw instanceof Object[]) {
            objects = (Object[]) raw;
        } else {
            objects = null;
        }

        // Reference-typed backing arrays are swapped in place without the accessor calls.
        if(objects != null) {
            for(; index < end; index++, end--) {
                Object value = objects[index];
                objects[index] = objects[end];
                objects[end] = value;
            }
            return;
        }

        // The backing array is not an Object[] here, so the condition picks ForwardingListener2,
        // and swap is called once for each mirrored pair.
        Swapper swapper = getRawArray(temp) instanceof Object[] ? new ForwardingListener(temp) : new ForwardingListener2(temp);
        for(; index < end; index++, end--) {
            swapper.swap(index, end);
        }
    }

    /**
     * Quicksort on a range of Object[] keys, with inclusive bounds left and right, that moves the
     * matching entries of items, when given, in step with the keys.
     */
    private static void quickSortPairs(Object[] keys, Object[] items, Comparator comparator, int left, int right) {
        do {
            // The shift binds more loosely than the subtraction, so this is (right - left) / 2 +
            // left; left 0 and right 9 give middle 4.
            int middle = (right - left >> 1) + left;
            // These three calls order the keys at left, middle and right, so the pivot is the
            // median of the three and the end keys stop both scans before they run past the range.
            sortPairObjects(keys, items, comparator, left, middle);
            sortPairObjects(keys, items, comparator, left, right);
            sortPairObjects(keys, items, comparator, middle, right);
            Object pivot = keys[middle];
            int i = left;
            int j = right;

            do {
                try {
                    // i moves right past keys smaller than the pivot and j moves left past keys
                    // larger than it; an IndexOutOfRangeException or any other ManagedException
                    // thrown in a comparison is rethrown as the exception shown for it.
                    while(comparator.compare(keys[i], pivot) < 0) {
                        ++i;
                    }

                    while(comparator.compare(pivot, keys[j]) < 0) {
                        --j;
                    }
                } catch(IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                } catch(ManagedException e) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                if(i > j) {
                    break;
                }

                // Keys at i and j sit on the wrong sides of the pivot, so they are exchanged,
                // together with the matching items.
                if(i < j) {
                    Object key = keys[i];
                    keys[i] = keys[j];
                    keys[j] = key;
                    if(items != null) {
                        Object item = items[i];
                        items[i] = items[j];
                        items[j] = item;
                    }
                }

                ++i;
            } while(i <= --j);

            // The smaller part is sorted by recursion and the larger one by the next turn of the
            // outer loop, which keeps the recursion depth logarithmic in the range length.
            if(j - left <= right - i) {
                if(left < j) {
                    quickSortPairs(keys, items, comparator, left, j);
                }

                left = i;
            } else {
                if(i < right) {
                    quickSortPairs(keys, items, comparator, i, right);
                }

                right = j;
            }
        } while(left < right);
    }

    /**
     * Orders two keys by the comparator and swaps their items with them; equal positions are
     * skipped, and comparison failures are translated as in quickSortPairs.
     */
    private static void sortPairObjects(Object[] keys, Object[] items, Comparator comparator, int first,
                                        int second) {
        if(first != second) {
            try {
                if(comparator.compare(keys[first], keys[second]) > 0) {
                    Object key = keys[first];
                    keys[first] = keys[second];
                    keys[second] = key;
                    if(items != null) {
                        Object item = items[first];
                        items[first] = items[second];
                        items[second] = item;
                    }
                }
            } catch(IndexOutOfRangeException e) {
                throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
            } catch(ManagedException e) {
                throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
            }
        }
    }

    /**
     * Same quicksort as quickSortPairs, used when keys or items are not backed by an Object[];
     * every read and write goes through getObject and setObjectAt, with their rank and bounds
     * checks.
     */
    private static <T> void sortRangeKeys(DynamicArray keys, DynamicArray items, Comparator comparator,
                                          int left,
                                          int right) {
        do {
            int middle = (right - left >> 1) + left;
            sortPair(keys, items, comparator, left, middle);
            sortPair(keys, items, comparator, left, right);
            sortPair(keys, items, comparator, middle, right);
            Object pivot = keys.getObject(middle);
            int i = left;
            int j = right;

            do {
                try {
                    while(comparator.compare(keys.getObject(i), pivot) < 0) {
                        ++i;
                    }

                    while(comparator.compare(pivot, keys.getObject(j)) < 0) {
                        --j;
                    }
                } catch(IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                } catch(ManagedException e) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                if(i > j) {
                    break;
                }

                if(i < j) {
                    Object key = keys.getObject(i);
                    keys.setObjectAt(keys.getObject(j), i);
                    keys.setObjectAt(key, j);
                    if(items != null) {
                        Object item = items.getObject(i);
                        items.setObjectAt(items.getObject(j), i);
                        items.setObjectAt(item, j);
                    }
                }

                // These guards stop i and j from wrapping around at the int limits before the loop
                // condition is tested.
                if(i != Integer.MAX_VALUE) {
                    ++i;
                }

                if(j != Integer.MIN_VALUE) {
                    --j;
                }
            } while(i <= j);

            if(j - left <= right - i) {
                if(left < j) {
                    sortRangeKeys(keys, items, comparator, left, j);
                }

                left = i;
            } else {
                if(i < right) {
                    sortRangeKeys(keys, items, comparator, i, right);
                }

                right = j;
            }
        } while(left < right);
    }

    /**
     * Linear search over count elements from startIndex; the result is the matching index, or
     * lowerBound - 1, which is -1, when nothing matches.
     */
    public static int indexOfFrom(DynamicArray array, Object value, int startIndex, int count) {
        if(array == null)
            throw new ArgumentNullException("array");

        if(array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        // startIndex - 1 > upperBound - count is the overflow-free form of startIndex + count >
        // length; in a 5-element array, startIndex 3 with count 3 gives 2 > 1 and is rejected,
        // while count 2 is accepted.
        if(count < 0 || startIndex < array.getLowerBound(0) || startIndex - 1 > array.getUpperBound(0) - count)
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", (count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection."));

        int end = startIndex + count;

        while(startIndex < end) {
            if(ObjectChecks.isEqual(array.getRawAt(startIndex), value))
                return startIndex;

            ++startIndex;
        }

        return array.getLowerBound(0) - 1;
    }

    /**
     * Same search as indexOfFrom for a typed Java array, wrapped only to get its bounds, with
     * equality decided by ElementEquality.Checker.
     */
    public static <T> int indexOfRange(T[] array, T value, int startIndex, int count) {
        if(array == null)
            throw new ArgumentNullException("array");

        if(count < 0 || startIndex < wrap(array).getLowerBound(0) || startIndex - 1 > wrap(array).getUpperBound(0) - count)
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", (count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection."));

        int end = count + startIndex;

        ElementEquality equality = new ElementEquality.Checker<>();

        while(startIndex < end) {
            if(equality.equalsValue(array[startIndex], value)) {
                return startIndex;
            }

            ++startIndex;
        }

        return -1;
    }

    /**
     * Checks the element type and the number of dimensions, and rejects void, before createJagged
     * validates each length and builds the array.
     */
    public static DynamicArray createMultiDim(RuntimeType elementType, int... lengths) {
        if (elementType == null)
            throw new ArgumentNullException("elementType");

        if (lengths == null)
            throw new ArgumentNullException("lengths");

        if (lengths.length > 32)
            throw new TypeLoadException("Array has too many dimensions.");

        if (elementType.isSameType(TypeUtil.toRuntimeType(void.class)))
            throw new NotSupportedException("Array type can not be void");

        return createJagged(elementType, lengths, null);
    }

    /**
     * Copies this whole one-dimensional array into destination, starting at index, through the
     * static copy.
     */
    @Override
    public void copyTo(DynamicArray destination, int index) {
        if(destination == null)
            throw new ArgumentNullException("array");

        if(getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        // Rejects the call when this array's length plus index goes past the destination's end,
        // for example 4 elements at index 7 into an array of 10.
        if(getDimensionLength(0) + index > destination.getLowerBound(0) + destination.getDimensionLength(0))
            throw new ArgumentRangeException(SystemStrings.concatAll("Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ",
                    "lower bounds."));

        if(destination.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        if(index < 0)
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");

        copy(this, getLowerBound(0), destination, index, getDimensionLength(0));
    }

    public static <T> IndexedList<T> asList(DynamicArray array) {
        // The list is a view over the same array: reads and setAt pass through, and every change
        // of size throws NotSupportedException.
        return new FixedSizeList<>(array);
    }

    public static <T> IndexedList<T> asListOf(T[] items) {
        DynamicArray array = wrap(items);

        // wrap returns null for a null array without throwing, so this check after it still
        // decides the result.
        if(items == null)
            return null;

        return asList(array);
    }

    /**
     * Only single-dimension arrays can be duplicated. The copy is a new Java array of the same
     * element type and length, filled through copyTo.
     */
    @Override
    public Object copy() {
        if(getRank() > 1)
            throw new NotImplementedException();

        ArrayShape shape = getShape();
        // For a one-dimensional array totalLength is the single dimension length; the result
        // returned below is the raw Java array, not a wrapper.
        DynamicArray result = createArray(TypeUtil.toRuntimeType(shape.elementType), (int)shape.totalLength);

        copyTo(result, 0);
        return getRawArray(result);
    }

    @Override
    public int size() {
        return getLength();
    }

    public int addItem(Object value) {
        // The wrapper is fixed-size, so adding and removing always fail.
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void removeAt(int index) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public Object getSelf() {
        // Exposes the backing Java array itself.
        return getArrayObject();
    }

    public void setAt(int index, Object value) {
        // The index is checked against the flat length before the rank is checked, so a
        // multi-dimensional array gets ArgumentRangeException only for an index within its total
        // length.
        if (index >= getLength() || index < 0)
            throw new ArgumentOutOfRangeException("index");

        if(getRank() > 1)
            throw new ArgumentRangeException("Only single dimension arrays are supported.");

        setRaw(value, index);
    }

    @Override
    public Object get(int index) {
        if (index >= getLength() || index < 0)
            throw new ArgumentOutOfRangeException("index");

        if(getRank() > 1)
            throw new ArgumentRangeException("Only single dimension arrays are supported.");

        // Reads through the subclass's getRawAt with the raw zero-based index.
        return getRawAt(index);
    }

    /**
     * Base read of a flat index from the top-level Java array; SingleDimArray and MultiDimArray
     * override it.
     */
    protected Object getRawAt(int index) {
        return readElement(getElementAccessor(), getArrayObject(), index);
    }

    /**
     * Walks one array level per index: every index but the last picks a sub-array through the
     * object accessor, and the last reads through the element accessor, so {1, 2} on an int[][]
     * reads array[1][2].
     */
    protected Object getByIndices(int... indices) {
        Object current = getArrayObject();

        int last = indices.length - 1;

        for(int i = 0; i < last; ++i) {
            current = readElement(ChunkBase.objectAccessor(), current, indices[i]);
        }

        return readElement(getElementAccessor(), current, indices[last]);
    }

    /**
     * Checked read for one-dimensional arrays, with the index tested against lower and upper
     * bound.
     */
    public Object getObject(int index) {
        if (this.getRank() != 1) {
            throw new ArgumentRangeException("Array was not a one-dimensional array.");
        }

        if (index < this.getLowerBound(0) || index > this.getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }

        return this.getRawAt(index);
    }

    public void setObjectAt(Object value, int index) {
        if(this.getRank() != 1) {
            throw new ArgumentRangeException("Array was not a one-dimensional array.");
        } else if(index < this.getLowerBound(0) || index > this.getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }
        // setRaw takes an offset from the lower bound, which is 0, so it receives the index
        // unchanged.
        setRaw(value, index - getLowerBound(0));
    }

    public int indexOf(Object value) {
        if(this.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        int length = this.getLength();
        for(int i = 0; i < length; ++i) {
            if(ObjectChecks.isEqual(this.getRawAt(i), value)) {
                // Converts the raw position back to an index relative to the lower bound; a miss
                // gives lowerBound - 1, that is -1.
                return i + this.getLowerBound(0);
            }
        }

        return this.getLowerBound(0) - 1;
    }

    public void setAtIndices(Object value, int... indices) {
        if(indices == null) {
            throw new ArgumentNullException("indices");
        } else if(this.getRank() != indices.length) {
            // There must be exactly one index per dimension before any level is walked.
            throw new ArgumentRangeException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }
        setByIndices(value, indices);
    }

    public int getDimensionLength(int dimension) {
        if(dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        } else if(dimension >= this.getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        // ArrayShape keeps -1 as the upper bound of an empty dimension, so the length comes out as
        // 0.
        return getShape().upperBounds[dimension] + 1;
    }

    public int getUpperBound(int dimension) {
        if(dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        } else if(dimension >= this.getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return getShape().upperBounds[dimension];
    }

    public int getLowerBound(int dimension) {
        if(dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        } else if(dimension >= this.getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        // Every wrapper is zero-based; many range checks here subtract this value and depend on it
        // being 0.
        return 0;
    }

    public int getRank() {
        return getShape().rank;
    }

    public int getLength() {
        // totalLength is the product of all dimension lengths, narrowed here to int.
        return (int) getShape().totalLength;
    }

    public long getLongLength() {
        return getShape().totalLength;
    }

    /**
     * Linear scan with ObjectChecks.isEqual; multi-dimensional arrays are rejected before
     * scanning.
     */
    public boolean contains(Object check) {
        if(getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        int length = getLength();

        for(int i = 0; i < length; i++) {
            if(ObjectChecks.isEqual(getRawAt(i), check)) return true;
        }
        return false;
    }

    /**
     * Stores a value at the element given by one index per dimension, after checking it against
     * the element type.
     */
    protected void setByIndices(Object value, int... indices) {
        Class<?> elementType = getShape().elementType;

        // Null cannot be stored in a primitive slot, so it becomes the type's default, such as 0
        // for int.
        if(value == null && elementType.isPrimitive()) {
            value = TypeUtil.defaultValueOf(elementType);
        }

        // A value that TypeWidening cannot assign is rejected at once for primitive and wrapper
        // element types; for other reference types the store is still tried, and a failure there
        // becomes InvalidCastException.
        if(value != null && !TypeWidening.isAssignable(value.getClass(), elementType)) {
            if(elementType.isPrimitive()) {
                throw new ArgumentRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }

            if(TypeWidening.wrapperOf(elementType) != null) {
                throw new ArgumentRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
        }

        // Intermediate levels are read with readElement, so a bad index on those levels throws
        // IndexOutOfRangeException and not the exceptions below.
        Object current = getArrayObject();
        int last = indices.length - 1;

        for(int i = 0; i < last; ++i) {
            current = readElement(ChunkBase.objectAccessor(), current, indices[i]);
        }

        // An out-of-range index on the last level keeps its ArgumentOutOfRangeException; any other
        // failure, such as a store of the wrong type, becomes InvalidCastException.
        try {
            setElement(getElementAccessor(), current, indices[last], value);
        } catch(ArgumentOutOfRangeException e) {
            throw e;
        } catch(Exception e) {
            throw new InvalidCastException("Cannot save value in this array");
        }
    }

    /**
     * BaseArray supplies the accessor, shape and raw array; each concrete subclass supplies its
     * enumerator.
     */
    protected abstract ChunkBase getElementAccessor();
    protected abstract ArrayShape getShape();
    protected abstract Object getArrayObject();

    protected abstract ArrayEnumerator newEnumerator(int start, int length);

    @Override
    public TypedIterator typedIterator() {
        // The enumerator covers the whole flat range; hasNext must be called before each next,
        // because hasNext is what advances it.
        return newEnumerator(0, getLength());
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to an object of the same class whose backing array ObjectChecks.isEqual
        // accepts.
        if (ObjectChecks.isSame(null, other)) {
            return false;
        }
        if (ObjectChecks.isSame(this, other)) {
            return true;
        }
        if (ObjectChecks.classOf(other) != ObjectChecks.classOf(this)) {
            return false;
        }
        return sameElements(other instanceof DynamicArray ? (DynamicArray) other : wrap(other));
    }

    @Override
    public int hashCode() {
        // Java arrays do not override hashCode, so this is the identity hash of the backing array.
        return this.getArrayObject().hashCode();
    }

    private boolean sameElements(DynamicArray other) {
        return ObjectChecks.isEqual(this.getArrayObject(), other.getArrayObject());
    }

    /**
     * Writes fail on this base version; SingleDimArray and MultiDimArray override it with an
     * actual store.
     */
    protected void setRaw(Object value, int index) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Forward element copy through getRawAt and setRaw; with unwrapValues each source element is
     * cast to ValueBase and its get() result is stored.
     */
    private static void copyElements(DynamicArray source, int sourceIndex,
                                     DynamicArray destination, int destinationIndex, int length, boolean unwrapValues) {
        try {
            if (!unwrapValues) {
                for(int i = 0; i < length; ++i) {
                    destination.setRaw(source.getRawAt(sourceIndex + i), destinationIndex + i);
                }
                return;
            }
            for(int i = 0; i < length; ++i) {
                ValueBase valueBase = (ValueBase) source.getRawAt(sourceIndex + i);
                destination.setRaw(valueBase.get(), destinationIndex + i);
            }
        } catch (Exception exception) {
            Class<?> sourceType = source.getShape().elementType;
            Class<?> destinationType = destination.getShape().elementType;
            if (sourceType.equals(Object.class)) {
                throw new InvalidCastException();
            }
            RuntimeType sourceRuntimeType = TypeUtil.toRuntimeType(sourceType);
            RuntimeType destinationRuntimeType = TypeUtil.toRuntimeType(destinationType);
            throw new ArrayTypeMismatchException(
                    SystemStrings.formatString("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                            sourceRuntimeType.getFullName(), destinationRuntimeType.getFullName()));
        }
    }

    /**
     * Maps Java's array exceptions onto this package's: a bad index gives
     * ArgumentOutOfRangeException and a wrong element type gives InvalidCastException with the
     * same message.
     */
    private static void setElement(ChunkBase accessor, Object array,
                                   int index, Object value) {
        try {
            accessor.setElement(array, index, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        } catch (ArrayStoreException e) {
            throw new InvalidCastException(e.getMessage());
        }
    }

    /**
     * If outer[0] is null, creates a one-dimensional array of the given length in it;
     * otherwise replaces outer[0] with a copy resized to the given length.
     */
    public static <T> void resize(T[][] outer, int newLength) {
        // A negative length is rejected before outer[0] is looked at.
        if (newLength < 0)
            throw new ArgumentOutOfRangeException("Non-negative number required.");

        if (outer[0] == null) {
            // The element type is the component of the component of outer's class, so for a
            // String[][] holder a String[] is created.
            outer[0] = (T[]) getRawArray(createArray(TypeUtil.toRuntimeType(
                    outer.getClass().getComponentType().getComponentType()), newLength));
            return;
        }

        int oldLength = outer[0].length;
        // An unchanged length keeps the existing array object.
        if (oldLength == newLength)
            return;

        Class<?> arrayClass = outer[0].getClass();
        Class<?> componentType = arrayClass.getComponentType();

        // depth counts the array levels of the element type, so a nested element array is wrapped
        // with fixedRank and keeps that array type as its element type.
        int depth = 0;
        while (componentType != null) {
            componentType = componentType.getComponentType();
            depth++;
        }

        DynamicArray resized = createArray(
                TypeUtil.toRuntimeType(arrayClass.getComponentType()),
                newLength);

        // Copies the first min(newLength, oldLength) elements through fastCopy: shrinking 5
        // elements to 3 keeps the first 3, and growing leaves the extra slots holding the defaults
        // from createArray.
        if (oldLength != 0)
            fastCopy(wrapWithRank(outer[0], 1, depth > 0),
                    0, resized, 0, Maths.minInt(newLength, oldLength));

        // The new array replaces the old one in the holder, so any reference still held to the old
        // array keeps its old length.
        outer[0] = (T[]) getRawArray(resized);
    }

    public static <T> int findIndex(T[] array, T value) {
        if (array == null)
            throw new ArgumentNullException("array");

        // Searches the whole array and returns -1 when nothing matches.
        return indexOfRange(array, value, 0, array.length);
    }

    /**
     * True when the ranges starting at the two indexes share a slot without starting at the same
     * index: 2 and 4 with length 3 overlap since 5 > 4, 2 and 5 do not since 5 > 5 is false, and
     * equal starts give false.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length) {
        return sourceIndex < destinationIndex
                && sourceIndex + length > destinationIndex
                || destinationIndex < sourceIndex
                && destinationIndex + length > sourceIndex;
    }

    /**
     * Copies with System.arraycopy when TypeWidening.canWidenPrimitive accepts the two element
     * types, and returns false to send the caller to the element copy otherwise.
     */
    private static boolean fastCopy(DynamicArray temp, int sourceIndex,
                                    DynamicArray k, int destinationIndex, int length) {
        Class<?> sourceType = temp.getShape().elementType;
        Class<?> destinationType = k.getShape().elementType;

        if (!TypeWidening.canWidenPrimitive(sourceType, destinationType))
            return false;

        // The indexes are used directly as raw offsets because every lower bound is 0; exceptions
        // thrown by System.arraycopy reach the caller unchanged.
        System.arraycopy(getRawArray(temp), sourceIndex, getRawArray(k), destinationIndex, length);
        return true;
    }

    /**
     * Copies the first length elements from index 0 of source to index 0 of destination; passing
     * the same array does nothing.
     */
    public static <T> void copyArray(T[] source, T[] destination, int length) {
        if(source == destination)
            return;

        boolean hasSign = ValueBase.class.isAssignableFrom(source.getClass().getComponentType());

        if (hasSign) {
            int i = 0;
            while(i < length) {
                // ValueBase elements are stored as their get() values, so the destination's
                // component type must accept those values or the store throws ArrayStoreException.
                destination[i] = (T) ((ValueBase) source[i]).get();
                ++i;
            }
            return;
        }
        System.arraycopy(source, 0, destination, 0, length);
    }

    /**
     * Bounds-checked version of sortPairObjects working through the wrappers' getObject and
     * setObjectAt.
     */
    private static void sortPair(DynamicArray keys, DynamicArray items,
                                 Comparator comparator, int first, int second) {
        if(first != second) {
            try {
                if(comparator.compare(keys.getObject(first), keys.getObject(second)) > 0) {
                    Object key = keys.getObject(first);
                    keys.setObjectAt(keys.getObject(second), first);
                    keys.setObjectAt(key, second);
                    if(items != null) {
                        Object item = items.getObject(first);
                        items.setObjectAt(items.getObject(second), first);
                        items.setObjectAt(item, second);
                    }
                }
            } catch(IndexOutOfRangeException e) {
                throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
            } catch(ManagedException e) {
                throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
            }
        }
    }

    /**
     * Sorts length keys starting at index and, when items is given, reorders items in step with
     * them.
     */
    public static void sortKeys(DynamicArray keys, DynamicArray items, int index, int length,
                                Comparator comparator) {
        if(keys == null)
            throw new ArgumentNullException("keys");

        if(keys.getRank() != 1 || items != null && items.getRank() != 1)
            throw new RankException("Only single dimension arrays are supported");

        if(items != null && keys.getLowerBound(0) != items.getLowerBound(0))
            throw new ArgumentRangeException("Lower bounds must match");

        if(index < keys.getLowerBound(0) || length < 0)
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");

        // Written as remaining < length so no sum can overflow: keys of length 10 with index 7 and
        // length 4 leave 3 < 4 and are rejected.
        if(keys.getLength() - (index - keys.getLowerBound(0)) < length
                || items != null && index - items.getLowerBound(0) > items.getLength() - length)
            throw new ArgumentRangeException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        // With fewer than two elements the range is already sorted.
        if(length > 1) {
            Object rawKeys = getRawArray(keys);
            Object[] itemObjects = null;
            Object rawItems;
            if(items != null) {
                rawItems = getRawArray(items);
            } else {
                rawItems = null;
            }

            Object[] keyObjects;
            if(rawKeys instanceof Object[]) {
                keyObjects = (Object[]) rawKeys;
            } else {
                keyObjects = null;
            }

            // The items array is used directly only when the keys are also an Object[].
            if(keyObjects != null && rawItems instanceof Object[]) {
                itemObjects = (Object[]) rawItems;
            }

            if(comparator == null) {
                // A null comparator falls back to Comparers.natural().
                comparator = Comparers.natural();
            }

            // The direct Object[] quicksort runs only when the keys are an Object[] and the items
            // are either absent or an Object[] too; any other mix uses the accessor-based
            // sortRangeKeys.
            if(keyObjects != null && (items == null || itemObjects != null)) {
                quickSortPairs(keyObjects, itemObjects, comparator, index, length + index - 1);
                return;
            }
            sortRangeKeys(keys, items, comparator, index, length + index - 1);
        }
    }

    /**
     * One-dimensional view with an element type found from the array's own nesting; a null array
     * gives null.
     */
    public static DynamicArray wrap(Object array) {
        return createViewOf(array, 1, false);
    }

    public static DynamicArray fromArray(Object[] array) {
        return wrap(array);
    }

    public static DynamicArray createInstance(RuntimeType elementType, int length) {
        return createArray(elementType, length);
    }

    /**
     * unwrap, toArray and cast each return the backing array held by the wrapper, not a copy.
     */
    public static Object unwrap(DynamicArray array) {
        return getRawArray(array);
    }

    public static Object toArray(DynamicArray array) {
        return getRawArray(array);
    }

    public static Object cast(DynamicArray array) {
        return getRawArray(array);
    }

    public static void arraycopy(DynamicArray source, int sourceIndex, DynamicArray destination, int destinationIndex, int length) {
        copy(source, sourceIndex, destination, destinationIndex, length);
    }

    /**
     * Same checks and copying as copy; nothing here treats bytes specially.
     */
    public static void copyToBytes(DynamicArray source, int sourceIndex, DynamicArray destination, int destinationIndex, int length) {
        copy(source, sourceIndex, destination, destinationIndex, length);
    }

    /**
     * A shallow copy of the backing array, of the same element type and length.
     */
    public Object cloneArray() {
        Object raw = getRawArray(this);
        int length = java.lang.reflect.Array.getLength(raw);
        Object copy = java.lang.reflect.Array.newInstance(raw.getClass().getComponentType(), length);
        // Only the top level is duplicated, so for a nested array both copies share the same
        // sub-arrays.
        System.arraycopy(raw, 0, copy, 0, length);
        return copy;
    }

    public static DynamicArray wrapWithRank(Object array, int rank, boolean fixedRank) {
        // With fixedRank true, ArrayShape stops at the given rank, so deeper array levels count as
        // elements.
        return createViewOf(array, rank, fixedRank);
    }

    /**
     * Walks a flat range of a multi-dimensional array, keeping one index per dimension in
     * row-major order so the last dimension changes fastest; position and end are inclusive flat
     * positions.
     */
    static final class MultiDimEnumerator implements ArrayEnumerator, Copyable, TypedIterator, Cloneable {

        private final DynamicArray array;
        private int end;
        private int position;
        private int start;
        private boolean finished;
        private int[] indices;

        private MultiDimEnumerator(MultiDimEnumerator source) {
            this.array = source.array;
            this.end = source.end;
            this.position = source.position;
            this.start = source.start;
            this.finished = source.finished;
            // Copies share the array but get their own index array, so advancing one does not move
            // the other.
            this.indices = source.indices.clone();
        }

        MultiDimEnumerator(DynamicArray array, int start, int length) {
            this.array = array;
            this.start = start;
            this.end = start + length - 1;
            this.indices = new int[array.getRank()];
            // reset computes the starting indices from start.
            this.reset();
        }

        /**
         * next and setCurrent are valid only after hasNext has returned true and before the walk
         * has ended.
         */
        private void checkState() {
            if (this.position < this.start)
                throw new InvalidOperationException("Enumeration has not started");
            if (this.finished)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public final Object copy() {
            return new MultiDimEnumerator(this);
        }

        @Override
        public final boolean hasNext() {
            if (this.finished)
                return false;
            // Each call moves one flat position and adds one to the last index; passing end marks
            // the walk as finished.
            if (++this.position > this.end) {
                this.finished = true;
            } else {
                int rank = this.array.getRank();
                int dimension = rank - 1;
                this.indices[dimension]++;

                // carry overflowing indices into the next outer dimension
                for (; dimension >= 0; dimension--) {
                    // An index past its upper bound is reset, together with all inner dimensions,
                    // and the carry goes to the next outer dimension; in a 2 by 3 array, {0, 2}
                    // becomes {0, 3} and then {1, 0}. An overflow in dimension 0 ends the walk.
                    if (this.indices[dimension] > this.array.getUpperBound(dimension)) {
                        if (dimension == 0) {
                            this.finished = true;
                            this.indices[0] = this.array.getLowerBound(0);
                            break;
                        }

                        for (int inner = dimension; inner < rank; inner++) {
                            this.indices[inner] = this.array.getLowerBound(inner);
                        }

                        this.indices[dimension - 1]++;
                    }
                }
            }

            return !this.finished;
        }

        @Override
        public final void setCurrent(Object value) {
            this.checkState();
            this.array.setByIndices(value, this.indices);
        }

        @Override
        public final Object next() {
            this.checkState();
            return this.array.getByIndices(this.indices);
        }

        @Override
        public final void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        public final void reset() {
            // position starts one before start, so the first hasNext lands on start, and the last
            // index is set one lower so that the increment in hasNext brings it to the first
            // element.
            this.position = this.start - 1;
            int[] remaining = {this.start};
            int rank = this.array.getRank();
            int total = 1;

            for (int dimension = 0; dimension < rank; dimension++) {
                int length = this.array.getDimensionLength(dimension);
                this.indices[dimension] = Maths.divideWithRemainder(remaining[0], length, remaining);
                total *= length;
            }

            int lastLength = this.array.getDimensionLength(this.indices.length - 1);
            this.indices[this.indices.length - 1] = remaining[0] - 1;
            // The walk is over from the start when a dimension is empty, which makes the product
            // zero, or when the range itself is empty.
            this.finished = total * lastLength == 0 || this.start > this.end;
        }
    }

    /**
     * Walks flat positions from lowerBound to upperBound inclusive in a one-dimensional array;
     * start 2 and length 3 visit 2, 3 and 4, and length 0 is finished from the start.
     */
    static final class LinearEnumerator implements ArrayEnumerator {
        private final DynamicArray array;
        private int lowerBound;
        private int position;
        private int upperBound;
        private boolean finished;

        private LinearEnumerator(LinearEnumerator copy) {
            this.array = copy.array;
            this.lowerBound = copy.lowerBound;
            this.position = copy.position;
            this.upperBound = copy.upperBound;
            this.finished = copy.finished;
        }

        public LinearEnumerator(DynamicArray array, int start, int length) {
            this.array = array;
            this.lowerBound = start;
            this.upperBound = start + length - 1;
            this.reset();
        }

        private void checkState() {
            if (this.position < this.lowerBound)
                throw new InvalidOperationException("Enumeration has not started.");
            if (finished)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public final Object copy() {
            return new LinearEnumerator(this);
        }

        @Override
        public final boolean hasNext() {
            if (this.finished) {
                return false;
            }

            // Advancing past upperBound sets finished, and later calls return false without
            // moving.
            this.finished = ++this.position > this.upperBound;

            return !this.finished;
        }

        @Override
        public final void setCurrent(Object object) {
            checkState();
            // Writes through the wrapper's setRaw, so its null and type checks apply.
            this.array.setRaw(object, this.position);
        }

        @Override
        public final Object next() {
            checkState();
            return this.array.getRawAt(this.position);
        }

        @Override
        public final void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        public final void reset() {
            this.position = this.lowerBound - 1;
            this.finished = this.lowerBound > this.upperBound;
        }
    }

    interface ArrayEnumerator extends Copyable, TypedIterator, Cloneable {
        /**
         * Writes a value at the position reached by the last successful hasNext.
         */
        void setCurrent(Object object);
    }

    /**
     * Fixed-size list view over a DynamicArray: reads, index lookups and setAt go to the array,
     * and every other change throws NotSupportedException.
     */
    static final class FixedSizeList<T> implements IndexedList<T> {
        private DynamicArray array;

        private FixedSizeList(DynamicArray array) {
            this.array = array;
        }

        @Override
        public final T get(int index) {
            return (T) array.get(index);
        }

        @Override
        public final void add(Object value) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public final int indexOf(Object value) {
            return array.indexOf(value);
        }

        @Override
        public final void removeAt(int index) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public final void clear() {
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public final Cursor2<T> typedIterator() {
            return new ListViewIterator<>();
        }

        @Override
        public final Cursor2<T> iterator() {
            return typedIterator();
        }

        @Override
        public final void insertAt(int index, Object value) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public final void setAt(int index, Object value) {
            array.setAt(index, value);
        }

        @Override
        public final int size() {
            return array.getLength();
        }

        @Override
        public final void copyTo(Object[] destination, int index) {
            // Wraps the target Object[] and uses DynamicArray.copyTo, so its range and rank checks
            // apply.
            array.copyTo(wrap(destination), index);
        }

        @Override
        public final boolean remove(Object o) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Iterates through the array's own enumerator, created when the iterator is; dispose holds
         * nothing to release, and remove reaches the enumerator, which throws.
         */
        final class ListViewIterator<T> implements Cursor2<T> {
            private FixedSizeList owner = FixedSizeList.this;
            private TypedIterator delegate = owner.array.typedIterator();

            private ListViewIterator() {
            }

            @Override
            public final void dispose() {
            }

            @Override
            public final boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public final T next() {
                return (T) this.delegate.next();
            }

            @Override
            public final void remove() {
                this.delegate.remove();
            }
        }
    }

    interface Swapper {
        void swap(int first, int second);
    }

    /**
     * Wrapper for arrays of rank two or more; a flat index is split into one index per dimension
     * before each read or write.
     */
    static final class MultiDimArray extends BaseArray {
        private MultiDimArray(Object array, int rank, boolean fixedRank) {
            super(array, rank, fixedRank);
        }

        // converts a flat element index into one index per dimension
        private int[] toIndices(int index) {
            ArrayShape shape = getShape();
            int[] indices = new int[shape.rank];
            for (int dimension = shape.rank - 1; dimension >= 0; dimension--) {
                int length = getDimensionLength(dimension);
                indices[dimension] = index % length;
                index /= length;
            }
            return indices;
        }

        @Override
        protected final Object getByIndices(int... indices) {
            // Exactly one index per dimension is required; each level but the last is read as a
            // sub-array and the last through the element accessor.
            if (getShape().rank != indices.length) {
                throw new ArgumentRangeException("Indices length does not match the array rank.");
            }
            Object current = getArrayObject();
            for (int i = 0; i < indices.length; i++) {
                current = readElement(i == indices.length - 1 ? getElementAccessor()
                        : ChunkBase.objectAccessor(), current, indices[i]);
            }
            return current;
        }

        @Override
        protected final void setRaw(Object value, int index) {
            // Converts the flat index and stores through the inherited setByIndices, with its null
            // and type checks.
            setByIndices(value, toIndices(index));
        }

        @Override
        protected final DynamicArray.ArrayEnumerator newEnumerator(int start, int length) {
            return new DynamicArray.MultiDimEnumerator(this, start, length);
        }

        @Override
        protected final Object getRawAt(int index) {
            return getByIndices(toIndices(index));
        }
    }

    /**
     * Wrapper for one-dimensional arrays; the single index addresses the backing array directly.
     */
    static final class SingleDimArray extends BaseArray {
        private SingleDimArray(Object array, boolean fixedRank) {
            super(array, 1, fixedRank);
        }

        @Override
        protected final Object getByIndices(int... indices) {
            int index = indices[0];
            return readElement(this.getElementAccessor(), this.getArrayObject(), index);
        }

        /**
         * Same null default and type checks as the inherited setByIndices, applied to the
         * top-level array only.
         */
        @Override
        protected final void setByIndices(Object value, int... indices) {
            int index = indices[0];
            Class<?> elementType = this.getShape().elementType;
            if(value == null && elementType.isPrimitive()) {
                value = TypeUtil.defaultValueOf(elementType);
            }

            if(value != null && !TypeWidening.isAssignable(value.getClass(), elementType)) {
                if(elementType.isPrimitive()) {
                    throw new ArgumentRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                }

                if(TypeWidening.wrapperOf(elementType) != null) {
                    throw new ArgumentRangeException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                }
            }

            try {
                DynamicArray.setElement(this.getElementAccessor(), this.getArrayObject(), index, value);
            } catch(ArgumentOutOfRangeException e) {
                throw e;
            } catch(Exception e) {
                throw new InvalidCastException("Cannot save value in this array");
            }
        }

        @Override
        protected final void setRaw(Object value, int index) {
            this.setByIndices(value, index);
        }

        @Override
        protected final DynamicArray.ArrayEnumerator newEnumerator(int start, int length) {
            return new DynamicArray.LinearEnumerator(this, start, length);
        }

        @Override
        protected final Object getRawAt(int index) {
            return this.getByIndices(index);
        }
    }

    /**
     * Holds the raw array, its shape and the element accessor, all set once when the wrapper is
     * built, so a wrapper always refers to one Java array and sees changes made to it directly.
     */
    abstract static class BaseArray extends DynamicArray {
        private final Object array;
        private final ArrayShape shape;
        private final ChunkBase accessor;

        BaseArray(Object array, int rank, boolean fixedRank) {
            this(array, new ArrayShape(array, rank, fixedRank));
        }

        private BaseArray(Object array, ArrayShape shape) {
            super();
            this.array = array;
            this.shape = shape;
            // The accessor is chosen from the measured element type, which fixedRank may have set
            // to an array type.
            this.accessor = ChunkBase.accessorFor(shape.elementType);
        }

        @Override
        protected final Object getArrayObject() {
            return this.array;
        }

        @Override
        protected final ChunkBase getElementAccessor() {
            return this.accessor;
        }

        @Override
        public Iterator iterator() {
            return super.typedIterator();
        }

        @Override
        protected final ArrayShape getShape() {
            return this.shape;
        }
    }

    /**
     * Measured layout of a wrapped array: rank, element type, upper bound of each dimension (-1
     * when the dimension was not measured) and the product of the dimension lengths.
     */
    static class ArrayShape {
        private final int rank;
        private final Class<?> elementType;
        private final int[] upperBounds;
        private final long totalLength;

        private ArrayShape(Object array, int rank, boolean fixedRank) {
            Class<?> componentType = array.getClass().getComponentType();
            Class<?> previous = null;
            int depth = 0;

            // find the element type: the innermost type, or the type at the given rank when it is fixed
            while (true) {
                if (componentType == null) {
                    componentType = previous;
                    break;
                }
                depth++;
                Class<?> inner = componentType.getComponentType();
                if (fixedRank && depth == rank) {
                    break;
                }
                previous = componentType;
                componentType = inner;
            }

            // Depth 0 means the object has no component type, so it is not an array.
            if (depth == 0) {
                throw new ArgumentRangeException("Array required");
            }
            if (rank > depth) {
                throw new ArgumentRangeException("Required arrays dimension doesn't match to actual", "rank");
            }

            this.rank = rank;
            this.elementType = componentType;
            // Upper bounds start at -1, so a dimension that is not measured, once the product has
            // reached zero, reports a length of 0.
            this.upperBounds = new int[rank];

            for (int i = 0; i < rank; i++) {
                this.upperBounds[i] = -1;
            }

            ChunkBase objectAccessor = ChunkBase.objectAccessor();
            ChunkBase elementAccessor = ChunkBase.accessorFor(this.elementType);
            Object current = array;
            int dimension = 0;
            int total = 1;
            boolean measured = false;

            // measure each dimension through the first sub-array
            while (current != null || fixedRank) {
                boolean hasInner = dimension < rank - 1;
                int length;
                if (hasInner) {
                    length = objectAccessor.lengthOf(current);
                } else {
                    length = elementAccessor.lengthOf(current);
                }
                total *= length;
                if (total != 0) {
                    this.upperBounds[dimension] = length - 1;
                    if (hasInner) {
                        current = readElement(objectAccessor, current, 0);
                        dimension++;
                        continue;
                    }
                }
                measured = true;
                break;
            }

            // Leaving the loop without a measurement means a null sub-array was met without
            // fixedRank, which is taken as a jagged array.
            if (!measured) {
                throw new ArgumentRangeException("Jagged array not expected", "array");
            }
            this.totalLength = total;
        }
    }
}
