package app.reflect.arrays;

import app.reflect.resolve.ClassResolver;

/** Utility methods for specific arrays. */
public final class ArrayFactories {

    public static ArrayFactory forComponentType(Class<?> component) {
        // Dispatch uses the resolved type, not the argument, so the resolver decides between
        // primitive and object factories.
        Class<?> type = new ClassResolver().resolve(component);
        // Every non-primitive type, array types included, goes to the object factory.
        if (!type.isPrimitive()) {
            return new ObjectArrayFactory(type);
        }
        // Primitive arrays
        if (type == byte.class) {
            return new ByteArrayFactory();
        } else if (type == short.class) {
            return new ShortArrayFactory();
        } else if (type == int.class) {
            return new IntArrayFactory();
        } else if (type == long.class) {
            return new LongArrayFactory();
        } else if (type == char.class) {
            return new CharArrayFactory();
        } else if (type == float.class) {
            return new FloatArrayFactory();
        } else if (type == double.class) {
            return new DoubleArrayFactory();
        } else if (type == boolean.class) {
            return new BooleanArrayFactory();
        }
        // Reached only for void.class, the one primitive type not matched above.
        throw new UnsupportedOperationException("Type " + type.getName() + " is unsupported!");
    }

    /** Instance factory used to create arrays. */
    public interface ArrayFactory {
        /**
         * Creates a new array with the provided declared length and initial array value, e.g.:
         *
         * <pre>
         * ArrayFactory factory = ArrayFactories.forComponentType(Integer.class);
         * Object array = factory.newArray(50, 10);
         * </pre>
         */
        Object newArray(int size, Object defaultValue);
    }

}
