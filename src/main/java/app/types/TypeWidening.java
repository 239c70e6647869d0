package app.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Primitive types, their wrappers and the widening conversions between them.
 */
public final class TypeWidening {

    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();

    /** Each primitive type with the primitive types it widens to. */
    private static final Map<Class<?>, Class<?>[]> WIDENINGS = new HashMap<>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
        WRAPPERS.put(void.class, Void.class);

        WIDENINGS.put(byte.class, new Class<?>[] {short.class, int.class, long.class, float.class, double.class});
        WIDENINGS.put(short.class, new Class<?>[] {int.class, long.class, float.class, double.class});
        WIDENINGS.put(char.class, new Class<?>[] {int.class, long.class, float.class, double.class});
        WIDENINGS.put(int.class, new Class<?>[] {long.class, float.class, double.class});
        WIDENINGS.put(long.class, new Class<?>[] {float.class, double.class});
        WIDENINGS.put(float.class, new Class<?>[] {double.class});
    }

    private TypeWidening() {
    }

    /**
     * The wrapper class of a primitive type, null for any other type.
     */
    public static Class<?> wrapperOf(Class<?> type) {
        return WRAPPERS.get(type);
    }

    /**
     * Whether a value of type from can be stored where type to is expected: by reference, or for a
     * primitive target by unboxing the wrapper and widening.
     */
    public static boolean isAssignable(Class<?> from, Class<?> to) {
        if (!to.isPrimitive()) {
            return to.isAssignableFrom(from);
        }
        for (Map.Entry<Class<?>, Class<?>> entry : WRAPPERS.entrySet()) {
            if (entry.getValue() == from) {
                return entry.getKey() == to || widens(entry.getKey(), to);
            }
        }
        return false;
    }

    /**
     * Whether an array of source elements copies straight into an array of destination elements:
     * the same primitive type, or reference types where every source element fits.
     */
    public static boolean canWidenPrimitive(Class<?> source, Class<?> destination) {
        if (source.isPrimitive() || destination.isPrimitive()) {
            return source == destination;
        }
        return destination.isAssignableFrom(source);
    }

    private static boolean widens(Class<?> from, Class<?> to) {
        Class<?>[] targets = WIDENINGS.get(from);
        if (targets == null) {
            return false;
        }
        for (Class<?> target : targets) {
            if (target == to) {
                return true;
            }
        }
        return false;
    }
}
