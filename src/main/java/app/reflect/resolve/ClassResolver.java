package app.reflect.resolve;

/**
 * Maps the wrapper classes to the primitive types they box, so arrays and buffers of numbers,
 * chars and booleans are built on primitive element types.
 */
public final class ClassResolver {

    /**
     * The primitive type that type boxes (Integer.class gives int.class); any other class is
     * returned as given.
     */
    public Class<?> resolve(Class<?> type) {
        if (type == Byte.class) {
            return byte.class;
        } else if (type == Short.class) {
            return short.class;
        } else if (type == Integer.class) {
            return int.class;
        } else if (type == Long.class) {
            return long.class;
        } else if (type == Character.class) {
            return char.class;
        } else if (type == Float.class) {
            return float.class;
        } else if (type == Double.class) {
            return double.class;
        } else if (type == Boolean.class) {
            return boolean.class;
        }
        return type;
    }
}
