package app.number.parse;

import java.lang.reflect.Array;

/**
 * Reads and writes the elements of one-dimensional Java arrays: the object accessor handles
 * arrays of references, the typed accessors arrays of a primitive type (values boxed).
 */
public abstract class ChunkBase {

    private static final ChunkBase OBJECTS = new ObjectAccessor();

    protected ChunkBase() {
    }

    /**
     * @throws ArrayIndexOutOfBoundsException for an index outside the array
     */
    public abstract Object getElement(Object array, int index);

    /**
     * @throws ArrayIndexOutOfBoundsException for an index outside the array
     */
    public abstract void setElement(Object array, int index, Object value);

    /**
     * The number of elements of the array.
     */
    public int lengthOf(Object array) {
        return Array.getLength(array);
    }

    /**
     * The accessor of arrays of references.
     */
    public static ChunkBase objectAccessor() {
        return OBJECTS;
    }

    /**
     * The accessor of arrays with the given element type.
     */
    public static ChunkBase accessorFor(Class<?> elementType) {
        if (elementType != null && elementType.isPrimitive())
            return new PrimitiveAccessor(elementType);
        return OBJECTS;
    }

    private static final class ObjectAccessor extends ChunkBase {

        @Override
        public Object getElement(Object array, int index) {
            return ((Object[]) array)[index];
        }

        @Override
        public void setElement(Object array, int index, Object value) {
            ((Object[]) array)[index] = value;
        }
    }

    private static final class PrimitiveAccessor extends ChunkBase {

        private final Class<?> elementType;

        PrimitiveAccessor(Class<?> elementType) {
            this.elementType = elementType;
        }

        @Override
        public Object getElement(Object array, int index) {
            return Array.get(array, index);
        }

        /**
         * A null value stores the type's default: zero or false.
         */
        @Override
        public void setElement(Object array, int index, Object value) {
            if (value == null)
                value = Array.get(Array.newInstance(this.elementType, 1), 0);
            Array.set(array, index, value);
        }
    }
}
