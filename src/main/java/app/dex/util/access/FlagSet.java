package app.dex.util.access;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the enum-like value classes: each value holds an int, and the public static constants
 * of a subclass give the values their names once the subclass calls initNames.
 */
public abstract class FlagSet<T extends FlagSet<T>> {

    private static final Map<Class<?>, Map<Integer, String>> names = new HashMap<Class<?>, Map<Integer, String>>();

    private final int flags;

    protected FlagSet() {
        this(0);
    }

    protected FlagSet(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * The number of the value; the same as getFlags.
     */
    public int getValue() {
        return flags;
    }

    /**
     * Records the name of each public static constant of cls that holds a value of cls; the first
     * constant of a value names it.
     */
    protected static void initNames(Class<?> cls) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) || !Modifier.isPublic(mod) || field.getType() != cls) {
                continue;
            }
            try {
                FlagSet<?> value = (FlagSet<?>) field.get(null);
                if (value != null && !map.containsKey(value.flags)) {
                    map.put(value.flags, field.getName());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (names) {
            names.put(cls, map);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((FlagSet<?>) obj).flags == flags;
    }

    @Override
    public int hashCode() {
        return flags;
    }

    /**
     * The constant's name, or the number for a value without one.
     */
    @Override
    public String toString() {
        Map<Integer, String> map;
        synchronized (names) {
            map = names.get(getClass());
        }
        String name = map != null ? map.get(flags) : null;
        return name != null ? name : Integer.toString(flags);
    }

    /**
     * The constant's name, as toString gives it.
     */
    public String getName() {
        return toString();
    }
}
