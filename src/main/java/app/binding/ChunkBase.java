package app.binding;

import java.lang.reflect.Constructor;

/**
 * Argument checks made before a reflective call.
 */
public final class ChunkBase {

    private ChunkBase() {
    }

    /**
     * True when the arguments fit the constructor's parameters: the same count, and each argument
     * an instance of its parameter type (boxed for a primitive), or null for a reference type.
     * Null arguments count as none.
     */
    public static boolean argsMatch(Constructor<?> ctor, Object[] args) {
        Class<?>[] types = ctor.getParameterTypes();
        int count = args == null ? 0 : args.length;
        if (types.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            Class<?> type = types[i];
            Object arg = args[i];
            if (arg == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (!box(type).isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
