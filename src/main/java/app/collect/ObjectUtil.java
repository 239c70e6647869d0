package app.collect;

import app.array.DateTimeType;
import app.array.SystemType;
import app.array.TypeHelper;
import app.dex.util.access.TypeUtil;
import app.reflect.lookup.TypeCache;

/**
 * Type tests, casts, boxing and numeric conversions of the translated code, with types described
 * by SystemType.
 * <p>
 * A conversion that takes an int code beside the value reads the value as the type the code names
 * (TypeCode numbering: 4 Char, 5 SByte, 6 Byte, 7 Int16, 8 UInt16, 9 Int32, 10 UInt32, 11 Int64,
 * 12 UInt64): an unsigned code drops the sign bits, a signed code narrows to its width. The result
 * keeps the width of the argument unless the name asks for an int, a short or a byte.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /*
     * Types.
     */

    public static SystemType typeOf(Class<?> cls) {
        return TypeCache.forClass(cls);
    }

    /*
     * Type tests and casts.
     */

    public static boolean isInstance(Object obj, Class<?> cls) {
        return TypeUtil.isInstance(obj, cls);
    }

    public static boolean isInstanceOf(Object obj, Class<?> cls) {
        return TypeUtil.isInstance(obj, cls);
    }

    public static <T> T cast(Object obj, Class<T> cls) {
        return TypeUtil.cast(obj, cls);
    }

    public static <T> T castTo(Object obj, Class<T> cls) {
        return TypeUtil.cast(obj, cls);
    }

    public static <T> T doCast(Object obj, Class<T> cls) {
        return TypeUtil.cast(obj, cls);
    }

    public static <T> T castArray(Object obj, Class<T> cls) {
        return TypeUtil.cast(obj, cls);
    }

    public static <T> T as(Object obj, Class<T> cls) {
        return TypeUtil.tryCast(obj, cls);
    }

    public static <T> T asType(Object obj, Class<T> cls) {
        return TypeUtil.tryCast(obj, cls);
    }

    public static <T> T tryCast(Object obj, Class<T> cls) {
        return TypeUtil.tryCast(obj, cls);
    }

    public static <T> T castAs(Object obj, Class<T> cls) {
        return TypeUtil.tryCast(obj, cls);
    }

    public static <T> T castValue(Object obj, Class<T> cls) {
        return TypeUtil.tryCast(obj, cls);
    }

    public static <T> T convert(Object value, Class<T> cls) {
        return TypeUtil.convert(value, cls);
    }

    public static <T> T convertTo(Object value, Class<T> cls) {
        return TypeUtil.convert(value, cls);
    }

    /**
     * Unboxing: null gives the default value of the type.
     */
    public static <T> T unbox(Object value, Class<T> cls) {
        return TypeUtil.unboxCast(value, cls);
    }

    public static <T> T defaultOf(Object value, Class<T> cls) {
        return TypeUtil.unboxCast(value, cls);
    }

    public static Object defaultValue(Class<?> cls) {
        return TypeUtil.defaultValue(cls);
    }

    /**
     * The default value of a type, typed as the caller asks.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrapperOf(Class<?> cls) {
        return (T) TypeUtil.defaultValue(cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> T toComparable(Object value) {
        return (T) value;
    }

    public static boolean referenceEquals(Object obj1, Object obj2) {
        return TypeHelper.referenceEquals(obj1, obj2);
    }

    public static boolean objectsEqual(Object obj1, Object obj2) {
        return TypeHelper.objectsEqual(obj1, obj2);
    }

    /*
     * Boxing.
     */

    public static <T> T wrap(T value) {
        return value;
    }

    public static Object box(Object value) {
        return value;
    }

    public static Object asObject(Object value) {
        return value;
    }

    public static Object unwrap(Object value) {
        return value;
    }

    public static Object toObject(Object value) {
        return value;
    }

    public static Object toArgument(Object value) {
        return value;
    }

    public static Object describe(Object value) {
        return value;
    }

    public static Object widthSpec(Object value) {
        return value;
    }

    public static Object typeName(Object value) {
        return value;
    }

    /**
     * The text of a value; null, as an empty nullable value, gives the empty string.
     */
    public static String stringify(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String charToString(char value) {
        return String.valueOf(value);
    }

    /*
     * Numeric conversions.
     */

    /**
     * The value as its source type holds it, as TypeUtil reads it.
     */
    private static long source(long value, int code) {
        return TypeUtil.toLong(value, code);
    }

    public static byte toByte(long value, int code) {
        return (byte) source(value, code);
    }

    public static short toShort(long value, int code) {
        return (short) source(value, code);
    }

    public static int tagOf(Byte value, int code) {
        return (int) source(value.byteValue(), code);
    }

    public static int castLong(int value, int code) {
        return (int) source(value, code);
    }

    public static long castLong(long value, int code) {
        return source(value, code);
    }

    public static int castTo(int value, int code) {
        return (int) source(value, code);
    }

    public static long castTo(long value, int code) {
        return source(value, code);
    }

    public static int castToLong(int value, int code) {
        return (int) source(value, code);
    }

    public static long castToLong(long value, int code) {
        return source(value, code);
    }

    public static int castToOffset(int value, int code) {
        return (int) source(value, code);
    }

    public static long castToOffset(long value, int code) {
        return source(value, code);
    }

    public static int castToUnsigned(int value, int code) {
        return (int) source(value, code);
    }

    public static long castToUnsigned(long value, int code) {
        return source(value, code);
    }

    public static int castToUnsignedLong(int value, int code) {
        return (int) source(value, code);
    }

    public static long castToUnsignedLong(long value, int code) {
        return source(value, code);
    }

    public static int convertLong(int value, int code) {
        return (int) source(value, code);
    }

    public static long convertLong(long value, int code) {
        return source(value, code);
    }

    public static int convertNumber(int value, int code) {
        return (int) source(value, code);
    }

    public static long convertNumber(long value, int code) {
        return source(value, code);
    }

    public static int convertToLong(int value, int code) {
        return (int) source(value, code);
    }

    public static long convertToLong(long value, int code) {
        return source(value, code);
    }

    public static byte lowBits(int value, int code) {
        return (byte) source(value, code);
    }

    public static long lowBits(long value, int code) {
        return source(value, code);
    }

    public static int narrow(int value, int code) {
        return (int) source(value, code);
    }

    public static long narrow(long value, int code) {
        return source(value, code);
    }

    public static int narrowChar(int value, int code) {
        return (int) source(value, code);
    }

    public static char narrowChar(long value, int code) {
        return (char) source(value, code);
    }

    public static int objectToInt64(int value, int code) {
        return (int) source(value, code);
    }

    public static long objectToInt64(long value, int code) {
        return source(value, code);
    }

    public static int scale(double value, int code) {
        return (int) value;
    }

    public static int scale(int value, int code) {
        return (int) source(value, code);
    }

    public static long scale(long value, int code) {
        return source(value, code);
    }

    public static byte signExtend(int value, int code) {
        return (byte) source(value, code);
    }

    public static long signExtend(long value, int code) {
        return source(value, code);
    }

    public static int toInt64(int value, int code) {
        return (int) source(value, code);
    }

    public static long toInt64(long value, int code) {
        return source(value, code);
    }

    public static int toLong(int value, int code) {
        return (int) source(value, code);
    }

    public static long toLong(long value, int code) {
        return source(value, code);
    }

    public static int toUInt(int value, int code) {
        return (int) source(value, code);
    }

    public static long toUInt(long value, int code) {
        return source(value, code);
    }

    public static int toUInt16(int value, int code) {
        return (int) source(value, code);
    }

    public static long toUInt16(long value, int code) {
        return source(value, code);
    }

    public static int toUInt32(int value, int code) {
        return (int) source(value, code);
    }

    public static long toUInt32(long value, int code) {
        return source(value, code);
    }

    public static int toUShort(int value, int code) {
        return (int) source(value, code);
    }

    public static long toUShort(long value, int code) {
        return source(value, code);
    }

    public static int toUnsigned(int value, int code) {
        return (int) source(value, code);
    }

    public static long toUnsigned(long value, int code) {
        return source(value, code);
    }

    public static int toUnsignedLong(int value, int code) {
        return (int) source(value, code);
    }

    public static long toUnsignedLong(long value, int code) {
        return source(value, code);
    }

    public static int unsigned(int value, int code) {
        return (int) source(value, code);
    }

    public static long unsigned(long value, int code) {
        return source(value, code);
    }

    public static int unsignedByte(int value, int code) {
        return (int) source(value, code);
    }

    public static long unsignedByte(long value, int code) {
        return source(value, code);
    }

    public static int widen(int value, int code) {
        return (int) source(value, code);
    }

    public static long widen(long value, int code) {
        return source(value, code);
    }

    public static int asInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int castInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int castToInt(double value, int code) {
        return (int) value;
    }

    public static int castToInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int checkedToInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int clampToInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int getSize(long value, int code) {
        return (int) source(value, code);
    }

    public static int parseInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int toInt(long value, int code) {
        return (int) source(value, code);
    }

    public static int toInt32(long value, int code) {
        return (int) source(value, code);
    }

    public static int toIntRadix(long value, int code) {
        return (int) source(value, code);
    }

    public static int toIntValue(long value, int code) {
        return (int) source(value, code);
    }

    public static int unboxToInt(long value, int code) {
        return (int) source(value, code);
    }

    /**
     * The decimal value of a number whose type code is given: 5 to 12 are integers, 13 and 14
     * floating point.
     */
    public static DateTimeType create(Number value, int typeCode) {
        if (typeCode == 13 || typeCode == 14)
            return DateTimeType.ofValue(value.doubleValue());
        return DateTimeType.of(value.longValue());
    }
}
