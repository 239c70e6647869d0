package ui.tag.primitives;

import app.types.TypeWidening;

/**
 * Pairs each primitive type with its wrapper class.
 */
public final class BitPackingWriter {
    private static final Class<?>[] PRIMITIVES = {
            boolean.class, byte.class, char.class, short.class,
            int.class, long.class, float.class, double.class
    };

    private BitPackingWriter() {
    }

    /**
     * The wrapper class of a primitive type, null for any other type.
     */
    public static Class<?> wrapperOf(Class<?> type) {
        return TypeWidening.wrapperOf(type);
    }

    /**
     * The primitive type a wrapper class boxes, null for any other type.
     */
    public static Class<?> primitiveOf(Class<?> wrapper) {
        for (Class<?> primitive : PRIMITIVES) {
            if (TypeWidening.wrapperOf(primitive) == wrapper) {
                return primitive;
            }
        }
        return null;
    }
}
