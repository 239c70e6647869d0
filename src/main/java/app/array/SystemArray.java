package app.array;

import app.collections.IndexedCollection;
import app.collections.ObjectList;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;
import app.system.env.TypeMatcher;
import app.collect.ItemSet;
import app.collect.ObjectUtil;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * This is a fixed-size view over a Java array of one or more dimensions. Lower bounds are always
 * 0. Adding, inserting and removing throw NotSupportedException.
 */
public abstract class SystemArray implements IndexedCollection, ResettableIterable, ObjectList, Producer {

    /**
     * Setting fixRank stops the shape at the given rank, so deeper arrays are treated as elements.
     */
    public static SystemArray wrap(Object array, int rank, boolean fixRank) {
        return createView(array, rank, fixRank);
    }

    /**
     * The one-dimensional view of the array, as asVector gives it.
     */
    public static SystemArray wrap(Object array) {
        return asVector(array);
    }

    /**
     * Searches offsets startIndex up to startIndex + count - 1 and returns the first match under
     * default equality, or -1 when none matches or count is 0. startIndex + count may not exceed
     * the length: with length 5 and count 3, the largest accepted startIndex is 2.
     */
    public static <T> int indexOfInRange(T[] array, T value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (count < 0 || startIndex < asVector(array).getLowerBound(0) || startIndex - 1 > asVector(array).getUpperBound(0) - count) {
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        int endIndex = startIndex + count;
        for (int i = startIndex; i < endIndex; i++) {
            if (TypeHelper.objectsEqual(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public static SystemArray asVector(Object array) {
        return createView(array, 1, false);
    }

    public static SystemArray asRank(Object array, int rank) {
        return createView(array, rank, false);
    }

    /**
     * Index is relative to the lower bound and is turned into an offset before the range check.
     * Example: with length 10, index 7 and length 4 fail because 7 > 10 - 4.
     */
    public static void clearRange(SystemArray array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }
        int lower = array.getLowerBound(0);
        if (index < lower) {
            throw new IndexOutOfRangeException("index < lower bound");
        }
        int offset = index - lower;
        if (offset > array.getLength() - length) {
            throw new IndexOutOfRangeException("index + length > size");
        }

        SettableIterator iterator = array.createIterator(offset, length);
        Class type = array.getShape().elementType;
        // This loop can call setCurrent without next because hasNext itself moves these iterators
        // forward.
        while (iterator.hasNext()) {
            iterator.setCurrent(ObjectUtil.defaultValue(type));
        }
    }

    /**
     * The outer array is a holder whose slot 0 is replaced by the resized array. A null slot gets
     * a new array of the given length, and an equal length returns without allocating. Otherwise
     * the first min(length, current) elements are kept.
     */
    public static <T> void resize(T[][] array, int length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("Non-negative number required.");
        }
        if (array[0] == null) {
            array[0] = (T[]) rawArray(createArray(ObjectUtil.typeOf(array.getClass().getComponentType().getComponentType()), length));
        } else {
            int currlength = array[0].length;
            if (currlength == length)
                return;

            Class type = array[0].getClass().getComponentType();
            // Counts the array dimensions of the element type. If the elements are themselves
            // arrays, the view is marked jagged so its shape stops at rank 1.
            int h = 0;
            while (type != null) {
                ++h;
                type = type.getComponentType();
            }
            SystemArray newInstance = createArray(ObjectUtil.typeOf(array[0].getClass().getComponentType()), length);
            if (currlength != 0)
                tryFastCopy(SystemArray.wrap(array[0], 1, h > 0), 0, newInstance, 0, Math.min(length, currlength));
            array[0] = (T[]) rawArray(newInstance);
        }
    }

    /**
     * Returns the backing array held by the view.
     */
    /**
     * The Java array behind the view; the same as rawArray.
     */
    public static Object toArray(SystemArray array) {
        return rawArray(array);
    }

    public static Object toJavaArray(SystemArray array) {
        return rawArray(array);
    }

    public static Object cast(SystemArray array) {
        return rawArray(array);
    }

    /**
     * A shallow copy of the Java array behind the view.
     */
    public static Object arrayClone(SystemArray array) {
        Object raw = rawArray(array);
        int length = java.lang.reflect.Array.getLength(raw);
        Object copy = java.lang.reflect.Array.newInstance(raw.getClass().getComponentType(), length);
        System.arraycopy(raw, 0, copy, 0, length);
        return copy;
    }

    public static Object rawArray(SystemArray array) {
        if (array == null)
            throw new ArgumentNullException("array is null");
        return array.getData();
    }

    /**
     * The void element type and more than 32 dimensions are rejected here. Negative lengths are
     * rejected by allocate.
     */
    public static SystemArray newInstance(SystemType type, int... lengths) {
        if (type == null) {
            throw new ArgumentNullException("elementType");
        }else if(lengths == null) {
            throw new ArgumentNullException("lengths");
        } else if (lengths.length > 32) {
            throw new TypeLoadException("Array has too many dimensions.");
        } else if (type.isSameType(ObjectUtil.typeOf(void.class))) {
            throw new NotSupportedException("Array type can not be void");
        }
        return allocate(type, lengths, null);
    }

    /**
     * Searches the whole array, from offset 0 to its length.
     */
    public static <T> int indexOf(T[] array, T value) {
        if(array == null) {
            throw new ArgumentNullException("array");
        }
        return indexOfInRange(array, value, 0, asVector(array).getLength());
    }

    /**
     * Reverses the given slice in place by swapping pairs from both ends toward the middle.
     * Example: index 1 and length 4 swap (1, 4) and then (2, 3). A backing Object[] is swapped
     * directly; other arrays go through a Swapper.
     */
    public static void reverse(SystemArray array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if(array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else if (index < array.getLowerBound(0) || length < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
        } else if (index > array.getUpperBound(0) + 1 - length) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        int l = index;
        int h = index + length - 1;
        Object data = rawArray(array);
        Object[] sortedArray = data instanceof Object[] ? (Object[])data : null;
        if (sortedArray != null) {
            while (l < h) {
                Object temp = sortedArray[l];
                sortedArray[l] = sortedArray[h];
                sortedArray[h] = temp;
                l++; h--;
            }
        } else {
            Swapper swapper = rawArray(array) instanceof Object[]
                    ? new ForwardingListener(array) : new RangeChangeForwarder(array);
            while (l < h) {
                swapper.notifyRange(l, h);
                l++; h--;
            }
        }
    }

    /**
     * Copies from the start of each array, using their lower bounds.
     */
    public static void copy(SystemArray sourceArray, SystemArray destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }
        copyRange(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    public static void copy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length) {
        copyRange(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Indexes here are zero-based offsets checked against the total length. The range checks
     * subtract instead of adding so that index + length cannot overflow int.
     */
    public static void copyRange(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        } else if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        } else if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        } else if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        } else if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        } else if (sourceIndex > sourceArray.getLength() - length) {
            throw new ArgumentException("length");
        } else if (destinationIndex > destinationArray.getLength() - length) {
            String message = StringUtil.join("Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds");
            throw new ArgumentException(message, "destinationArray");
        } else if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new RankException("Arrays must be of same size.");
        }
        Class sourceType = sourceArray.getShape().elementType;
        Class destType = destinationArray.getShape().elementType;
        final boolean sourceIsItemSet = ItemSet.class.isAssignableFrom(sourceType);
        // The fast path applies only to rank-1 arrays whose source elements are not ItemSet
        // instances, because ItemSet elements must be unwrapped one at a time.
        if (!sourceIsItemSet && sourceArray.getRank() == 1) {
            if (tryFastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) {
                return;
            }
        }
        // When the backing array is the same and the ranges overlap, the slice goes through a
        // temporary array so no source element is overwritten before it is read. Example: copying
        // offsets 0..2 to 1..3 in place.
        if (TypeHelper.referenceEquals(rawArray(sourceArray), rawArray(destinationArray))
                && overlaps(sourceIndex, destinationIndex, length)) {

            SystemArray temp = createArray(ObjectUtil.typeOf(sourceType), length);
            copyElements(sourceArray, sourceIndex, temp, 0, length, sourceIsItemSet);
            copyElements(temp, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, sourceIsItemSet);
        }
    }

    public static void clearAll(SystemArray array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        SystemArray.reverse(array, array.getLowerBound(0), array.getDimLength(0));
    }

    public int getRank() {
        return getShape().rank;
    }

    public Object getAt(int... indices) {
        if (indices == null) {
            throw new ArgumentNullException("indices");
        } else if (getRank() != indices.length) {
            throw new ArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }
        return getMulti(indices);
    }

    /**
     * This is the total element count across all dimensions, for example 12 for 3 by 4.
     */
    public int getLength() {
        return (int) getShape().elementCount;
    }

    /**
     * The index is a zero-based offset. Multi-dimensional arrays are rejected even when the index
     * is in range.
     */
    @Override
    public Object get4(int index) {
        if (index >= getLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }
        return getRaw(index);
    }

    @Override
    public void set2(int index, Object value) {
        if (index >= getLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }
        setAt(value, index);
    }

    /**
     * Since lower bounds are always 0, the checked index is also the raw offset.
     */
    public Object getChecked(int index) {
        if (getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }
        if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }
        return getRaw(index);
    }

    public void setChecked(Object value, int index) {
        if (getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }
        if (index < getLowerBound(0) || index > getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }
        setAt(value, index - getLowerBound(0));
    }

    @Override
    public int add4(Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * The size stays the same, and every element is reset to its type's default value.
     */
    @Override
    public void clear() {
        clearRange(this, getLowerBound(0), getLength());
    }

    /**
     * This is a linear scan using TypeHelper.objectsEqual, and it returns false for an empty array.
     */
    @Override
    public boolean contains(Object value) {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        int length = getLength();
        for (int i = 0; i < length; i++) {
            if (TypeHelper.objectsEqual(getRaw(i), value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeAt(int index) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public boolean isReadOnly3() {
        return true;
    }

    /**
     * Returns a new one-dimensional array with the same element type and length, filled by
     * copyRange.
     */
    @Override
    public Object produce() {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        ArrayShape shape = getShape();
        SystemArray array = createArray(ObjectUtil.typeOf(shape.elementType), (int) shape.elementCount);
        copyTo(array, 0);
        return array;
    }

    /**
     * All of this array must fit in the destination starting at index. Both arrays must be
     * one-dimensional.
     */
    @Override
    public void copyTo(SystemArray array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        } else if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else if (getDimLength(0) + index > array.getLowerBound(0) + array.getDimLength(0)) {
            throw new ArgumentException(StringUtil.join("Destination array was not long ",
                    "enough. Check destIndex and length, and the array's ", "lower bounds."));
        } else if(array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        } else if(index < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        }
        copyRange(this, getLowerBound(0), array, index, getDimLength(0));
    }

    @Override
    public ResettableIterator resettableIterator() {
        return createIterator(0, getLength());
    }

    @Override
    public Iterator iterator() {
        return resettableIterator();
    }

    /**
     * The view itself serves as the list.
     */
    @Override
    public Object getLock() {
        return this;
    }

    protected abstract ArrayShape getShape();

    protected abstract SettableIterator createIterator(int index, int length);

    protected abstract Object getData();

    /**
     * The subclasses override this to store at a flat position. The base version always throws.
     */
    protected void setAt(Object value, int index) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    protected abstract ElementAccessor getElementAccessor();

    /**
     * Every index except the last picks a nested array. The last index uses the element accessor,
     * which also reads primitive arrays.
     */
    protected Object getMulti(int... indices) {
        Object target = getData();
        int last = indices.length - 1;
        for (int i = 0; i < last; i++) {
            target = getValue(ElementAccessor.forArray(), target, indices[i]);
        }
        return getValue(getElementAccessor(), target, indices[last]);
    }

    /**
     * A null stored into a primitive array becomes the type's default value. A mismatched value is
     * rejected up front only for primitive types or types that have a primitive form. Other store
     * failures become ArrayTypeFailure, while a bad index still surfaces as ArgumentOutOfRangeException.
     */
    protected void setMulti(Object value, int... indices) {
        Class type = getShape().elementType;
        if (value == null && type.isPrimitive()) {
            value = ObjectUtil.defaultValue(type);
        }
        if (value != null && !TypeMatcher.isCompatible(value.getClass(), type)) {
            if (type.isPrimitive() || TypeMatcher.toPrimitive(type) != null) {
                throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
        }
        Object target = getData();
        for (int i = 0; i < indices.length - 1; i++) {
            target = getValue(ElementAccessor.forArray(), target, indices[i]);
        }
        try {
            setValue(getElementAccessor(), target, indices[indices.length - 1], value);
        } catch (ArgumentOutOfRangeException e) {
            throw e;
        } catch (Exception e) {
            throw new ArrayTypeFailure("Cannot save value in this array");
        }
    }

    protected Object getRaw(int index) {
        return getValue(getElementAccessor(), getData(), index);
    }

    @Override
    public int size() {
        return getLength();
    }

    /**
     * Only null slots are replaced, and only when the element type has a non-null default. Every
     * slot after the first gets its own defaultValue call.
     */
    public void fillDefaults() {
        SettableIterator iterator = createIterator(0, getLength());
        Class type = getShape().elementType;
        Object def = ObjectUtil.defaultValue(type);
        if (def != null) {
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.setCurrent(def);
                }
            }
            while (iterator.hasNext()) {
                Object defVal = ObjectUtil.defaultValue(type);
                if (iterator.next() == null) {
                    iterator.setCurrent(defVal);
                }
            }
        }
    }

    /**
     * The length is upperBound + 1 because the lower bound is 0. An upper bound of 4 gives 5, and
     * an untouched bound of -1 gives 0.
     */
    public int getDimLength(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return getShape().upperBounds[dimension] + 1;
    }

    public int getUpperBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return getShape().upperBounds[dimension];
    }

    public int getLowerBound(int dimension) {
        if (dimension < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return 0;
    }

    /**
     * Explicit lower bounds are not supported, so every dimension starts at 0. Each length must be
     * non-negative, and 1 to 32 dimensions are accepted.
     */
    private static SystemArray allocate(SystemType type, int[] lengths, int[] lowerBounds) {
        if (lowerBounds != null) {
            throw new NotImplementedFailure("Not implemented yet");
        }

        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        } else if (lengths.length <= 0) {
            throw new ArgumentException("Arrays must contain >= 1 elements.");
        } else if (lengths.length > 32) {
            throw new TypeLoadException("Array has too many dimensions.");
        }
        boolean jagged = false;
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0) {
                throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
            }
        }
        Class elType = type.getRuntimeClass().getComponentType();
        // If the element class is itself an array, the view is marked jagged so those nested
        // arrays count as elements rather than extra dimensions.
        int h = 0;
        while (elType != null) {
            ++h;
            elType = elType.getComponentType();
        }
        // A single length uses the one-dimensional overload of Array.newInstance. The null slots
        // are filled with defaults afterwards.
        SystemArray array = wrap(lengths.length > 1
                ? Array.newInstance(type.getRuntimeClass(), lengths) : Array.newInstance(type.getRuntimeClass(), lengths[0]), lengths.length, h > 0 || jagged);
        array.fillDefaults();
        return array;
    }

    /**
     * A one-dimensional array of the element type and length.
     */
    public static SystemArray createInstance(SystemType clazz, int size) {
        return SystemArray.newInstance(clazz, size);
    }

    /**
     * Always creates a one-dimensional array.
     */
    public static SystemArray createArray(SystemType clazz, int size) {
        return SystemArray.newInstance(clazz, size);
    }

    @Override
    public void insert2(int index, Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }


    @Override
    public void remove3(Object obj) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * A null array gives null instead of throwing. Rank 1 gets the vector view, and higher ranks
     * get the multi-dimensional view.
     */
    private static AbstractArray createView(Object array, int rank, boolean jagged) {
        if (array == null) {
            return null;
        }
        if (rank <= 0) {
            throw new ArgumentException("Incorrect dimension of array", "rank");
        }
        if (rank == 1) {
            return new VectorArray(array, jagged);
        }
        return new RankedArray(array, rank, jagged);
    }

    /**
     * Java's index exception is reported as IndexOutOfRangeException.
     */
    private static Object getValue(ElementAccessor accessor, Object array, int index) {
        try {
            return accessor.get(array, index);
        }catch(ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * This is true only when the ranges share a slot and start at different positions. Example:
     * source 0, destination 2, length 3 overlap because 0 + 3 > 2. Equal starts give false, where
     * copying each element onto itself changes nothing.
     */
    private static boolean overlaps(int sourceIndex, int destIndex, int length) {
        return sourceIndex < destIndex && sourceIndex + length > destIndex
                || destIndex < sourceIndex && destIndex + length > sourceIndex;
    }

    // Swaps two elements directly in the backing Object[].
    static void swapObjects(SystemArray array, int first, int second) {
        Object data = rawArray(array);
        Object[] elements;
        if (data instanceof Object[]) {
            elements = (Object[]) data;
        } else {
            elements = null;
        }
        Object temp = elements[first];
        elements[first] = elements[second];
        elements[second] = temp;
    }

    // Swaps two elements through the array's element accessors.
    static void notifyRangeChanged(SystemArray array, int first, int second) {
        Object temp = array.getRaw(first);
        array.setAt(array.getChecked(second), first);
        array.setAt(temp, second);
    }

    /**
     * Any failure is turned into ArrayTypeFailure when the source element type is Object, and into
     * InvalidCastException naming both types otherwise. Elements copied before the failure stay in the
     * destination.
     */
    private static void copyElements(SystemArray source, int sourceIndex, SystemArray destination,
                                   int destinationIndex, int length, boolean sourceIsItemSet) {
        try {
            if(!sourceIsItemSet) {
                for (int i = 0; i < length; i++) {
                    destination.setAt(source.getRaw(sourceIndex + i), destinationIndex + i);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    destination.setAt(((ItemSet)source.getRaw(sourceIndex + i)).cloneValue(), destinationIndex + i);
                }
            }
        }catch (Exception e) {
            Class sourceClass = source.getShape().elementType;
            Class destClass = destination.getShape().elementType;
            if(sourceClass.equals(Object.class)) {
                throw new ArrayTypeFailure();
            }
            SystemType sourceEl = ObjectUtil.typeOf(sourceClass);
            SystemType destKl = ObjectUtil.typeOf(destClass);
            throw new InvalidCastException(StringUtil.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    sourceEl.getFullName(), destKl.getFullName()));
        }
    }

    /**
     * A bad index becomes ArgumentOutOfRangeException, and a store of the wrong type becomes
     * ArrayTypeFailure.
     */
    private static void setValue(final ElementAccessor accessor, final Object value, int index, final Object convertedValue) {
        try {
            accessor.set(value, index, convertedValue);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", ex);
        } catch (ArrayStoreException e) {
            throw new ArrayTypeFailure(e.getMessage());
        }
    }

    /**
     * System.arraycopy runs only when the source element type is assignable to the destination
     * element type. A false result tells the caller to copy element by element.
     */
    private static boolean tryFastCopy(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length) {
        Class elType = sourceArray.getShape().elementType;
        Class destElType = destinationArray.getShape().elementType;
        if(TypeMatcher.isAssignable(elType, destElType)) {
            System.arraycopy(rawArray(sourceArray), sourceIndex, rawArray(destinationArray), destinationIndex, length);
            return true;
        }
        return false;
    }

    /**
     * The constructor is private, so only the nested classes here can extend this type.
     */
    private SystemArray() {
    }

    /**
     * Computes the shape once from the first element along each dimension, so a rectangular array
     * is assumed and other rows are never measured. Example: an int[3][4] viewed with rank 2 gives
     * upperBounds {2, 3} and elementCount 12.
     */
    static final class ArrayShape {
        private final int rank;
        private final Class<?> elementType;
        private final int[] upperBounds;
        private final long elementCount;

        private ArrayShape(Object array, int rank, boolean jagged) {
            Class componentType = array.getClass().getComponentType();
            int arrayRank    = 0;
            boolean breakLoop = false;
            Class previousType = null;
            while (componentType != null) {
                ++arrayRank;
                // With jagged set, descent stops at the requested rank, so deeper arrays become
                // the element type. Example: an int[][] with rank 1 has element type int[].
                // Without jagged, the element type is the innermost non-array component.
                if(jagged && (arrayRank == rank)) {
                    breakLoop = true;
                    break;
                }
                previousType = componentType;
                componentType = componentType.getComponentType();
            }
            if(!breakLoop) {
                componentType = previousType;
            }
            if (arrayRank == 0) {
                throw new ArgumentException("Array required");
            }
            if(rank > arrayRank) {
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            }
            arrayRank = rank;
            this.rank = arrayRank;
            this.elementType = componentType;
            // Each bound starts at -1, so a dimension never reached because an earlier one had
            // length 0 reports a length of 0.
            upperBounds = new int[arrayRank];
            for(int i = 0; i < arrayRank; i++) {
                upperBounds[i] = -1;
            }
            ElementAccessor arrayAccessor = ElementAccessor.forArray();
            ElementAccessor elementAccessor = ElementAccessor.forElementType(elementType);
            int i = 0;
            int h = 1;
            // If a nested array is null before the last dimension and jagged is false, the loop
            // exits and the shape is rejected.
            while (array != null || jagged) {
                int length;
                boolean next = i < arrayRank - 1;
                length = next ? arrayAccessor.length(array) : elementAccessor.length(array);
                h *= length;

                if (h != 0) {
                    upperBounds[i] = length - 1;
                    if (next) {
                        array = getValue(arrayAccessor, array, 0);
                        i++;
                        continue;
                    }
                }
                elementCount = h;
                return;
            }
            throw new ArgumentException("Jagged array not expected", "array");
        }

    }

    /**
     * reverse calls this once for each pair of positions that are exchanged.
     */
    interface Swapper {
        void notifyRange(int l, int h);
    }

    static final class RankedArray extends AbstractArray {

        private RankedArray(Object data, int rank, boolean jagged) {
            super(data, rank, jagged);
        }

        /**
         * A full set of indexes is required, one per dimension.
         */
        @Override
        protected final Object getMulti(int... indices) {
            if (getShape().rank != indices.length) {
                throw new ArgumentException("Indices length does not match the array rank.");
            }
            Object element = getData();
            for (int i = 0; i < indices.length; i++) {
                element = getValue(i == indices.length - 1 ? getElementAccessor() : ElementAccessor.forArray(), element, indices[i]);
            }
            return element;
        }

        /**
         * Turns a flat zero-based position into per-dimension indexes in row-major order, last
         * dimension fastest. Example: dimensions {3, 4} and index 7 give {1, 3}.
         */
        private int[] indexesFor(int index) {
            ArrayShape shape = getShape();
            int[] indices  = new int[shape.rank];
            for (int i = shape.rank - 1; i >= 0; i--) {
                int dimLen = getDimLength(i);
                indices[i] = index % dimLen;
                index /= dimLen;
            }
            return indices;
        }

        @Override
        protected final void setAt(Object value, int index) {
            setMulti(value, indexesFor(index));
        }

        @Override
        protected final Object getRaw(int index) {
            return getMulti(indexesFor(index));
        }

        @Override
        protected final SettableIterator createIterator(int index, int length) {
            return new MultiDimIterator(this, index, length);
        }
    }

    static final class VectorArray extends AbstractArray {

        private VectorArray(Object array, boolean jagged) {
            super(array, 1, jagged);
        }

        @Override
        protected final Object getMulti(int... indices) {
            return getValue(getElementAccessor(), getData(), indices[0]);
        }

        @Override
        protected final SettableIterator createIterator(int index, int length) {
            return new SingleDimIterator(this, index, length);
        }

        @Override
        protected final void setMulti(Object value, int... indices) {
            int index = indices[0];
            Class type = getShape().elementType;
            if (value == null && type.isPrimitive()) {
                value = ObjectUtil.defaultValue(type);
            }
            if (value != null && !TypeMatcher.isCompatible(value.getClass(), type)) {
                if (type.isPrimitive() || TypeMatcher.toPrimitive(type) != null) {
                    throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                }
            }
            try {
                setValue(getElementAccessor(), getData(), index, value);
            } catch (ArgumentOutOfRangeException e) {
                throw e;
            } catch (Exception e) {
                throw new ArrayTypeFailure("Cannot save value in this array");
            }
        }

        @Override
        protected final void setAt(Object value, int index) {
            setMulti(value, index);
        }

        @Override
        protected final Object getRaw(int index) {
            return getMulti(index);
        }
    }

    /**
     * The cursor starts one before start, and hasNext both tests and advances it. Calling hasNext
     * twice without next skips an element, and next never moves the cursor.
     */
    static final class SingleDimIterator implements SettableIterator {
        private final SystemArray array;
        private int start;
        private int current;
        private int end;
        private boolean ended;

        public SingleDimIterator(SystemArray array, int index, int length) {
            this.array = array;
            this.start = index;
            this.end = index + length - 1;
            reset();
        }

        private SingleDimIterator(final SingleDimIterator b) {
            array = b.array;
            start = b.start;
            current = b.current;
            end = b.end;
            ended = b.ended;
        }

        /**
         * Reading or writing is allowed only after at least one successful hasNext and before the
         * range is used up.
         */
        private void checkRunning() {
            if (current < start) {
                throw new InvalidOperationException("Enumeration has not started.");
            } else if (ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public final void setCurrent(Object value) {
            checkRunning();
            array.setAt(value, current);
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException {
            return new SingleDimIterator(this);
        }

        @Override
        public final boolean hasNext() {
            if (ended) {
                return false;
            }
            current++;
            return !(ended = current > end);
        }

        @Override
        public final Object next() {
            checkRunning();
            return array.getRaw(current);
        }

        @Override
        public final void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        @Override
        public final void reset() {
            // With length 0, end is start - 1, so the iterator is ended from the start.
            current = start - 1;
            ended = current + 1 > end;
        }
    }

    /**
     * Keeps a flat counter for the range limit plus an index vector that is stepped with carry.
     * hasNext is what advances the position, and next only reads it.
     */
    static final class MultiDimIterator implements SettableIterator, ResettableIterator, Cloneable {
        private final SystemArray array;
        private int last;
        private int current;
        private int lower;
        private boolean ended;
        private int[] indices;

        MultiDimIterator(SystemArray array, int index, int length) {
            this.array = array;
            this.lower = index;
            this.last = index + length - 1;
            indices = new int[array.getRank()];
            reset();
        }

        private MultiDimIterator(final MultiDimIterator b) {
            array = b.array;
            last = b.last;
            current = b.current;
            lower = b.lower;
            ended = b.ended;
            indices = b.indices.clone();
        }

        private void checkRunning() {
            if (current < lower) {
                throw new InvalidOperationException("Enumeration has not started");
            } else if (ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public final void setCurrent(Object value) {
            checkRunning();
            array.setMulti(value, indices);
        }

        @Override
        protected final Object clone() throws CloneNotSupportedException {
            return new MultiDimIterator(this);
        }

        @Override
        public final boolean hasNext() {
            if (ended) {
                return false;
            }

            if (++current > last) {
                ended = true;
            } else {

                int rank = array.getRank();
                int i = rank - 1;
                indices[i]++;
                // carry an overflowing index into the next higher dimension
                for (; i >= 0; i--) {
                    if (indices[i] > array.getUpperBound(i)) {
                        if (i == 0) {
                            ended = true;
                            indices[0] = array.getLowerBound(0);
                            break;
                        }
                        for (int j = i; j < rank; j++) {
                            indices[j] = array.getLowerBound(j);
                        }
                        indices[i - 1]++;
                    }
                }
            }
            return !ended;
        }

        @Override
        public final Object next() {
            checkRunning();
            return array.getMulti(indices);
        }

        @Override
        public final void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }

        /**
         * The last index is set one below its start so that the first hasNext increments it onto
         * the first element. The iterator starts out ended when any dimension has length 0 or the
         * range is empty.
         */
        @Override
        public final void reset() {
            current = lower - 1;
            int[] low = {lower};
            int h = 1;

            for (int i = 0; i < array.getRank(); i++) {
                int dim = array.getDimLength(i);
                indices[i] = ByteMath.computeIndex(low[0], dim, low);
                h *= dim;
            }
            int lst = array.getDimLength(indices.length - 1);
            indices[indices.length - 1] = low[0] - 1;
            ended = h * lst == 0 || lower > last;
        }
    }

    /**
     * setCurrent writes at the position the last hasNext moved to.
     */
    static interface SettableIterator extends ResettableIterator, Cloneable {
        void setCurrent(Object value);
    }

    /**
     * The backing array, its shape and its element accessor are fixed at construction. Later
     * changes to the lengths of nested rows are not seen.
     */
    abstract static class AbstractArray extends SystemArray {
        private final Object data;
        private final ArrayShape shape;
        private final ElementAccessor accessor;

        AbstractArray(Object array, int rank, boolean jagged) {
            this(array, new ArrayShape(array, rank, jagged));
        }

        private AbstractArray(Object array, ArrayShape shape) {
            this.data = array;
            this.shape = shape;
            accessor = ElementAccessor.forElementType(shape.elementType);
        }

        @Override
        protected final Object getData() {
            return data;
        }

        @Override
        protected final ElementAccessor getElementAccessor() {
            return accessor;
        }

        @Override
        protected final ArrayShape getShape() {
            return shape;
        }

        @Override
        public Iterator iterator() {
            return super.resettableIterator();
        }
    }
}
