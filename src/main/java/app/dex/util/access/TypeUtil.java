package app.dex.util.access;

import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.RuntimeType;
import app.exceptions.InvalidCastException;
import app.reflect.meta.TypeCache;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * Type tests, casts and numeric conversions used by code translated from a runtime with value
 * types and unsigned integers.
 * <p>
 * Where a conversion takes an int code beside the value, the code names the type the value had
 * in the source (3 Boolean, 4 Char, 5 SByte, 6 Byte, 7 Int16, 8 UInt16, 9 Int32, 10 UInt32,
 * 11 Int64, 12 UInt64, 13 Single, 14 Double): an unsigned code reads the value without its sign
 * before it is converted to the result type.
 */
public final class TypeUtil {

    private static final Map<Class<?>, Supplier<?>> factories = new HashMap<Class<?>, Supplier<?>>();

    private TypeUtil() {
    }

    /*
     * Runtime type descriptors.
     */

    public static RuntimeType typeOf(Class<?> cls) {
        return TypeCache.of(cls);
    }

    public static RuntimeType typeof(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType toRuntimeType(Class<?> cls) {
        return typeOf(cls);
    }

    /**
     * The element type of arrays of cls, for creating such arrays; see DynamicArray.createArray.
     */
    public static RuntimeType arrayTypeOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType fromClass(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType forClass(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType runtimeType(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType getRuntimeType(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType getType(Class<?> cls) {
        return typeOf(cls);
    }

    /**
     * The runtime type of an instance, as GetType gives it.
     */
    public static RuntimeType getType(Object obj) {
        return typeOf(obj.getClass());
    }

    public static RuntimeType typeToken(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType tokenFor(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType typeTokenOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType typeKeyOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType classToken(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType typeInfo(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType typeFor(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType reflectType(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType toType(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType keyOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType inspect(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType describe(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType nameOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType classOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType classOf(Object obj) {
        return typeOf(obj.getClass());
    }

    public static RuntimeType arrayClassOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType arrayType(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType elementType(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType componentOf(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType componentType(Class<?> cls) {
        return typeOf(cls);
    }

    public static RuntimeType componentTypeOf(Class<?> cls) {
        return typeOf(cls);
    }

    /**
     * One lock object per class: the cached descriptor of the class.
     */
    public static Object lockFor(Class<?> cls) {
        return typeOf(cls);
    }

    /*
     * Type tests.
     */

    /**
     * Like the is operator: null is no instance of any type; a primitive class tests its wrapper.
     */
    public static boolean isInstance(Object obj, Class<?> cls) {
        return obj != null && boxed(cls).isInstance(obj);
    }

    public static boolean isInstanceOf(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean isOfType(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean isType(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean isAssignable(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean isInstanceOfType(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean implementsInterface(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean implementsType(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean instanceOf(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    public static boolean is(Object obj, Class<?> cls) {
        return isInstance(obj, cls);
    }

    /*
     * Casts that throw: null passes, an object of another type throws InvalidCastException.
     */

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj, Class<T> cls) {
        if (obj == null || boxed(cls).isInstance(obj)) {
            return (T) obj;
        }
        throw new InvalidCastException("Unable to cast object of type '" + obj.getClass().getName()
                + "' to type '" + cls.getName() + "'.");
    }

    public static <T> T castTo(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T retype(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T getOption(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T castChecked(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T checkedCast(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T castClass(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T checkType(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T typeCast(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T castArray(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    public static <T> T castBytes(Object obj, Class<T> cls) {
        return cast(obj, cls);
    }

    /**
     * Unboxing cast: null gives the default value of a value type instead of passing as null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T unboxCast(Object obj, Class<T> cls) {
        if (obj == null) {
            return (T) defaultValue(cls);
        }
        return cast(obj, cls);
    }

    public static <T> T castPrimitive(Object obj, Class<T> cls) {
        return unboxCast(obj, cls);
    }

    /*
     * Casts that give null for an object of another type, like the as operator.
     */

    @SuppressWarnings("unchecked")
    public static <T> T tryCast(Object obj, Class<T> cls) {
        return isInstance(obj, cls) ? (T) obj : null;
    }

    public static <T> T asType(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T as(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T castOrNull(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T safeCast(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T getAs(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T castAs(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T asInstance(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T castValue(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T get(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T getOfType(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T findOfType(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T findByType(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T findInstance(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T findAncestor(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T getComponent(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T findComponent(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    public static <T> T findInChain(Object obj, Class<T> cls) {
        return tryCast(obj, cls);
    }

    /**
     * The first value when it is not null, else the second (the ?? operator).
     */
    public static <T> T createElementOverridden(T first, T second) {
        return first != null ? first : second;
    }

    /**
     * Boxing keeps the instance; the result is typed as Object.
     */
    public static Object box(Object value) {
        return value;
    }

    /*
     * Conversion of boxed values between types (Convert.ChangeType).
     */

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> cls) {
        Class<?> target = boxed(cls);
        if (value == null) {
            return (T) defaultValue(cls);
        }
        if (target.isInstance(value)) {
            return (T) value;
        }
        Number n;
        if (value instanceof Number) {
            n = (Number) value;
        } else if (value instanceof Character) {
            n = Integer.valueOf((Character) value);
        } else if (value instanceof Boolean) {
            n = Integer.valueOf(((Boolean) value) ? 1 : 0);
        } else if (value instanceof String) {
            n = Double.valueOf(((String) value).trim());
        } else {
            throw new InvalidCastException("Invalid cast from '" + value.getClass().getName()
                    + "' to '" + cls.getName() + "'.");
        }
        Object result;
        if (target == Integer.class) {
            result = Integer.valueOf(n.intValue());
        } else if (target == Long.class) {
            result = Long.valueOf(n.longValue());
        } else if (target == Short.class) {
            result = Short.valueOf(n.shortValue());
        } else if (target == Byte.class) {
            result = Byte.valueOf(n.byteValue());
        } else if (target == Double.class) {
            result = Double.valueOf(n.doubleValue());
        } else if (target == Float.class) {
            result = Float.valueOf(n.floatValue());
        } else if (target == Character.class) {
            result = Character.valueOf((char) n.intValue());
        } else if (target == Boolean.class) {
            result = Boolean.valueOf(n.doubleValue() != 0);
        } else if (target == String.class) {
            result = value.toString();
        } else {
            throw new InvalidCastException("Invalid cast from '" + value.getClass().getName()
                    + "' to '" + cls.getName() + "'.");
        }
        return (T) result;
    }

    public static <T> T convertTo(Object value, Class<T> cls) {
        return convert(value, cls);
    }

    /*
     * Arrays, instances and default values.
     */

    public static Object newArray(Class<?> componentType, int length) {
        return Array.newInstance(componentType, length);
    }

    public static Object create(Class<?> componentType, int length) {
        return newArray(componentType, length);
    }

    public static Object createArray(Class<?> componentType, int length) {
        return newArray(componentType, length);
    }

    /**
     * Registers how to make the default value of a value type; defaultValue and newInstance use it.
     */
    public static <T> void registerFactory(Class<T> cls, Supplier<? extends T> factory) {
        synchronized (factories) {
            factories.put(cls, factory);
        }
    }

    public static <T> void register(Class<T> cls, Supplier<? extends T> factory) {
        registerFactory(cls, factory);
    }

    /**
     * default(T): zero or false for a primitive or its wrapper, a fresh value from the registered
     * factory for a value type, else null.
     */
    public static Object defaultValue(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        Class<?> b = boxed(cls);
        if (b == Integer.class) return Integer.valueOf(0);
        if (b == Long.class) return Long.valueOf(0L);
        if (b == Short.class) return Short.valueOf((short) 0);
        if (b == Byte.class) return Byte.valueOf((byte) 0);
        if (b == Double.class) return Double.valueOf(0d);
        if (b == Float.class) return Float.valueOf(0f);
        if (b == Character.class) return Character.valueOf('\0');
        if (b == Boolean.class) return Boolean.FALSE;
        Supplier<?> factory;
        synchronized (factories) {
            factory = factories.get(cls);
        }
        return factory != null ? factory.get() : null;
    }

    public static Object defaultValueOf(Class<?> cls) {
        return defaultValue(cls);
    }

    /**
     * A new instance from the registered factory, or from the public no-argument constructor.
     */
    public static Object createInstance(Class<?> cls) {
        return newInstance(cls);
    }

    public static Object newInstance(Class<?> cls) {
        Supplier<?> factory;
        synchronized (factories) {
            factory = factories.get(cls);
        }
        if (factory != null) {
            return factory.get();
        }
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create an instance of " + cls.getName(), e);
        }
    }

    /*
     * Numeric conversions. The code names the source type of the value (see the class comment).
     */

    /**
     * The value as its source type holds it: unsigned codes drop the sign bits, signed codes
     * narrow to their width.
     */
    private static long source(long value, int code) {
        switch (code) {
            case 3:
                return value != 0 ? 1 : 0;
            case 4:
            case 8:
                return value & 0xFFFFL;
            case 5:
                return (byte) value;
            case 6:
                return value & 0xFFL;
            case 7:
                return (short) value;
            case 9:
                return (int) value;
            case 10:
                return value & 0xFFFFFFFFL;
            default:
                return value;
        }
    }

    public static byte toByte(long value, int code) {
        return (byte) source(value, code);
    }

    public static byte toByte(double value, int code) {
        return (byte) (long) value;
    }

    public static byte toByte(double value) {
        return (byte) (long) value;
    }

    public static byte fitByte(long value, int code) {
        return (byte) source(value, code);
    }

    public static byte extractByte(long value, int code) {
        return (byte) source(value, code);
    }

    public static byte toUnsignedByte(long value, int code) {
        return (byte) source(value, code);
    }

    public static byte pack(long value, int code) {
        return (byte) source(value, code);
    }

    public static byte castByte(byte value, byte code) {
        return (byte) source(value, code);
    }

    public static byte rotateAt(char value, int code) {
        return (byte) source(value, code);
    }

    public static byte doubleToByte(double value) {
        return (byte) (long) value;
    }

    public static byte floatToByte(float value) {
        return (byte) (long) value;
    }

    /**
     * Rounds half to even, like Convert.ToByte.
     */
    public static byte roundToByte(double value) {
        return (byte) (long) Math.rint(value);
    }

    public static byte roundToByte(double value, int code) {
        return roundToByte(value);
    }

    /**
     * Rounds and limits to 0..255.
     */
    public static byte clampToByte(double value) {
        double r = Math.rint(value);
        return (byte) (r < 0 ? 0 : r > 255 ? 255 : (int) r);
    }

    public static byte toFixedPoint(double value, int code) {
        return (byte) (long) value;
    }

    public static short castToShort(long value, int code) {
        return (short) source(value, code);
    }

    public static short toShort(long value, int code) {
        return (short) source(value, code);
    }

    public static short toShort(float value) {
        return (short) (long) value;
    }

    public static short castToInt16(long value, int code) {
        return (short) source(value, code);
    }

    public static short castShort(int value, byte code) {
        return (short) source(value, code);
    }

    public static short fitShort(long value, int code) {
        return (short) source(value, code);
    }

    public static short truncate(long value, int code) {
        return (short) source(value, code);
    }

    public static short truncateTo(long value, int code) {
        return (short) source(value, code);
    }

    public static short toUnsignedShort(long value, int code) {
        return (short) source(value, code);
    }

    public static short floatToShort(float value) {
        return (short) (long) value;
    }

    public static char byteToChar(long value, int code) {
        return (char) source(value, code);
    }

    public static int toInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int toInt(double value, int code) {
        return (int) value;
    }

    public static int toInt(double value) {
        return (int) value;
    }

    public static int toInt(DecimalValue value, int code) {
        return DecimalValue.toInt32(value);
    }

    public static int toChannel(double value, int code) {
        return (int) value;
    }

    /**
     * A whole-number size held in a double, as an int.
     */
    public static int checkSize(double value) {
        return (int) value;
    }

    /**
     * A whole-number size held in a double, as a long.
     */
    public static long alignUp(double value) {
        return (long) value;
    }

    public static int castToInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int castToInt(double value, int code) {
        return (int) value;
    }

    public static int castToInt(double value) {
        return (int) value;
    }

    public static int castToInt32(long value, int code) {
        return (int) source(value, code);
    }

    public static int toInt32(long value, int code) {
        return (int) source(value, code);
    }

    /**
     * Rounds half to even, like Convert.ToInt32.
     */
    public static int toInt32(double value) {
        return (int) Math.rint(value);
    }

    public static int convertToInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int convertToInt(double value, int code) {
        return (int) value;
    }

    public static int narrowToInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int narrowToInt(double value) {
        return (int) value;
    }

    public static int narrowTo(long value, int code) {
        return (int) source(value, code);
    }

    public static int extractBits(long value, int code) {
        return (int) source(value, code);
    }

    public static int extractBits(double value, int code) {
        return (int) value;
    }

    public static int signExtend(long value, int code) {
        return (int) source(value, code);
    }

    public static int toSigned(long value, int code) {
        return (int) source(value, code);
    }

    public static int coerce(long value, int code) {
        return (int) source(value, code);
    }

    public static int convert(long value, int code) {
        return (int) source(value, code);
    }

    public static int toUnsigned(int value, int code) {
        return (int) source(value, code);
    }

    public static long toUnsigned(long value, int code) {
        return source(value, code);
    }

    public static int toUnsignedInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int castToUInt16(long value, int code) {
        return (int) (source(value, code) & 0xFFFFL);
    }

    public static long castToUInt32(long value, int code) {
        return source(value, code) & 0xFFFFFFFFL;
    }

    public static long toUInt32(long value, int code) {
        return source(value, code) & 0xFFFFFFFFL;
    }

    public static int toSize(long value, byte code) {
        return (int) source(value, code);
    }

    public static int toFixed(double value, int code) {
        return (int) value;
    }

    public static int toFixedInt(double value, int code) {
        return (int) value;
    }

    public static int combine(double value, int code) {
        return (int) value;
    }

    public static int convertType(double value, int code) {
        return (int) value;
    }

    public static int convertNumber(double value, int code) {
        return (int) value;
    }

    public static int wrapValue(double value, int code) {
        return (int) value;
    }

    public static int floatToInt(float value) {
        return (int) value;
    }

    public static int doubleToInt(double value) {
        return (int) value;
    }

    public static int toIntValue(double value) {
        return (int) value;
    }

    public static int sizeToInt(float value) {
        return (int) value;
    }

    public static int toScale(float value) {
        return (int) value;
    }

    public static int toCount(double value) {
        return (int) value;
    }

    public static int nodeRemovedFromParentListener(double value) {
        return (int) value;
    }

    public static int floorToInt(float value) {
        return (int) Math.floor(value);
    }

    public static int ceilingInt(double value) {
        return (int) Math.ceil(value);
    }

    /**
     * Rounds half to even, like Convert.ToInt32.
     */
    public static int roundToInt(double value) {
        return (int) Math.rint(value);
    }

    public static int roundToInt(double value, int code) {
        return roundToInt(value);
    }

    public static int round(double value) {
        return (int) Math.rint(value);
    }

    public static int roundToNearest(double value) {
        return (int) Math.rint(value);
    }

    /**
     * A 0..1 ratio as a whole percentage.
     */
    public static int toPercentInt(float value) {
        return (int) Math.rint(value * 100f);
    }

    public static float castToFloat(float value) {
        return value;
    }

    public static float toFloat(double value) {
        return (float) value;
    }

    public static long toLong(double value) {
        return (long) value;
    }

    public static long toLong(long value, int code) {
        return source(value, code);
    }

    public static float toFloatScaled(double value, int code) {
        return (float) value;
    }

    /**
     * The value as a decimal.
     */
    public static DecimalValue decimalOf(long value, int code) {
        return DecimalValue.fromInt64(source(value, code));
    }

    public static long asLong(double value) {
        return (long) value;
    }

    public static long toUnsignedLong(long value, int code) {
        return source(value, code);
    }

    public static long castToLong(long value, int code) {
        return source(value, code);
    }

    public static long unsignedLong(long value, int code) {
        return source(value, code);
    }

    public static long convertToType(long value, int code) {
        return source(value, code);
    }

    public static int shiftLeft(int value, int bits) {
        return value << bits;
    }

    public static int ceilDiv(int value, int divisor) {
        return (value + divisor - 1) / divisor;
    }

    public static int divideRoundUp(int value, int divisor) {
        return ceilDiv(value, divisor);
    }

    /**
     * The size in bytes of the type a code names.
     */
    public static int sizeOf(int code) {
        switch (code) {
            case 3:
            case 5:
            case 6:
                return 1;
            case 4:
            case 7:
            case 8:
                return 2;
            case 9:
            case 10:
            case 13:
                return 4;
            case 11:
            case 12:
            case 14:
                return 8;
            case 15:
                return 16;
            default:
                throw new IllegalArgumentException("code");
        }
    }

    private static Class<?> boxed(Class<?> cls) {
        if (!cls.isPrimitive()) return cls;
        if (cls == int.class) return Integer.class;
        if (cls == long.class) return Long.class;
        if (cls == short.class) return Short.class;
        if (cls == byte.class) return Byte.class;
        if (cls == double.class) return Double.class;
        if (cls == float.class) return Float.class;
        if (cls == char.class) return Character.class;
        if (cls == boolean.class) return Boolean.class;
        return Void.class;
    }
}
