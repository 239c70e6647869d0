/*
 * Converts boxed values between boolean, character, integer, floating, DecimalValue, DateTime and
 * String forms, and encodes bytes as Base64 text. Each target type has a dispatcher that
 * classifies the value by its exact runtime class through getTypeCode and passes it to a
 * per-source routine; any class not listed goes to a ValueReader method instead. convertTo picks a
 * format provider from the current culture, and convertInternal matches the requested RuntimeType
 * against getConversionType codes to choose one of those dispatchers. Narrowing routines check
 * range and throw OverflowException, while pairs with no meaningful conversion throw
 * InvalidCastException. Each dispatcher answers null with zero, false, an empty string or a
 * default DateTime, and unsigned targets are carried in wider Java types: UInt16 in int, UInt32 in
 * long.
 */
package app.arrays.dynamic;

import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FormatException;
import app.exceptions.InvalidCastException;
import app.exceptions.OverflowException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.arrays.codec.Base64Codec;
import encoding.charset.CodePage;

/**
 * All members are static; the only shared state is the public base64Alphabet array.
 */
public class Converter {

    /**
     * Lists the boxed classes that getTypeCode recognises, each constant holding its class in
     * type. A value matches a constant only when its getClass equals that class, not when it is
     * merely assignable to it.
     */
    enum TypeCode {
        BooleanClass(Boolean.class), CharClass(Character.class), ByteClass(Byte.class),
        ShortClass(Short.class), IntClass(Integer.class), LongClass(Long.class),
        FloatClass(Float.class), DoubleClass(Double.class), DecimalClass(DecimalValue.class),
        StringClass(String.class), DateTimeClass(DateTime.class), ObjectClass(Object.class);
        
        private final Class<?> type;
        
        TypeCode(Class<?> type) {
            this.type=type;
        }
        
        /**
         * Returns a new array on each call, so a caller may change the result without affecting
         * other callers or the enum.
         */
        public static TypeCode[] valuesCopy() {
            return TypeCode.values().clone();
        }
    }
    
    /**
     * The standard Base64 alphabet, indexed by a 6-bit value from 0 to 63: index 0 is 'A', 26 is
     * 'a', 52 is '0', 62 is '+' and 63 is '/'. The array is public and can be written, so any
     * change alters what encodeBase64Bytes emits.
     */
    public static byte[] base64Alphabet = new byte[] {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
            'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', '+', '/' };
    
    /**
     * Maps a numeric type code to the RuntimeType of the Java class that carries it. Codes 0 and
     * 17 give null, and any code outside 0 to 18 throws ArgumentRangeException. Signed and
     * unsigned pairs such as 5 and 6 share one Java class, so the RuntimeType alone cannot tell
     * the two apart.
     */
    private static RuntimeType getConversionType(int typeCode) {
        Class<?> type;
        switch (typeCode) {
        case 0:
        case 17:
            return null;
        case 1: // Object
            type=Object.class;
            break;
        case 2: // DBNull
            type=DBNullClass.class;
            break;
        case 3: // Boolean
            type=Boolean.class;
            break;
        case 4: // Char
            type=Character.class;
            break;
        case 5: // SByte
        case 6: // Byte
            type=Byte.class;
            break;
        case 7: // Int16
        case 8: // UInt16
            type=Short.class;
            break;
        case 9: // Int32
        case 10: // UInt32
            type=Integer.class;
            break;
        case 11: // Int64
        case 12: // UInt64
            type=Long.class;
            break;
        case 13: // Single
            type=Float.class;
            break;
        case 14: // Double
            type=Double.class;
            break;
        case 15: //Decimal class
            type=DecimalValue.class;
            break;
        case 16: 
            type=DateTime.class;
            break;
        case 18: // String
            type=String.class;
            break;
        default:
            throw new ArgumentRangeException("typeCode");
        }
        // Uses the same TypeUtil.forClass call that convertInternal applies to the value's class,
        // so both sides of its == comparisons come from one source.
        return TypeUtil.forClass(type);
    }

    /**
     * Classifies by exact class. Subclasses and unlisted classes get ObjectClass, which sends them
     * to the ValueReader branch of each dispatcher. The value must be non-null because getClass is
     * called on it; every dispatcher in this class checks for null first.
     */
    private static TypeCode getTypeCode(Object value) {
        for (TypeCode code : TypeCode.valuesCopy()) {
            Class<?> type=code.type;
            if(type.equals(value.getClass())) {
                return code;
            }
        }
         // Reached when no constant's class equals the value's class, including a plain Object
         // instance.
         return TypeCode.ObjectClass;   
        
    }
    
    /**
     * A null source is accepted together with a null type and yields null. A non-null source
     * requires a type, otherwise ArgumentNullException is thrown here rather than the
     * InvalidCastException that convertInternal would raise.
     */
    public static Object convertTo(Object source, RuntimeType conversionType) {
        if (source != null && conversionType == null) {
            throw new ArgumentNullException("conversionType");
        }
        CultureInfo current = CultureInfo.current();
        // A DateTime target gets the culture's date-time provider. Every other target, String
        // included, gets the number provider.
        IFormatProvider fp = (conversionType==TypeUtil.forClass(DateTime.class)? current.getDateTimeProvider() : current.getNumberProvider());

        return convertInternal(source, conversionType, fp, true);
    }
    
    /**
     * Resolves the target in a fixed order: null value, missing type, same type, Object, DBNull,
     * then codes 3 to 16, and finally String. Each comparison is by reference with ==, so a match
     * needs the exact RuntimeType instance that forClass returned. A target that matches none of
     * these checks returns the value unchanged. The isConverter flag is not read.
     */
    private static Object convertInternal(Object value, RuntimeType conversionType,
            IFormatProvider provider, boolean isConverter) {
        
        // A null value cannot become a value type, so that case throws. A null value for a
        // reference type, or with no type at all, gives null.
        if (value == null) {
            if (conversionType != null && conversionType.isValueType()) {
                throw new InvalidCastException("Null object can not be converted to a value type.");
            }
            return null;
        }

        if (conversionType == null) {
            throw new InvalidCastException("Cannot cast to destination type.");
        }

        // This runs before the type table, so a value already of the target class is returned as
        // the same object. For example, an Integer asked for as Integer comes back untouched.
        RuntimeType valueType = TypeUtil.forClass(value.getClass());
        if (valueType == conversionType) {
            return value;
        }

        RuntimeType conversionTypeIx = getConversionType(1);// object
        // Object accepts anything, so the value itself is returned.
        if (conversionType == conversionTypeIx) {
            return value;
        }

        conversionTypeIx = getConversionType(2);// dbnull
        if (conversionType == conversionTypeIx) {
            throw new InvalidCastException("Cannot cast to DBNull, it's not IConvertible");
        }

        conversionTypeIx = getConversionType(3); // boolean
        if (conversionType == conversionTypeIx) {
            return (Object) toBoolean(value, provider);
        }
        conversionTypeIx = getConversionType(4);// char
        if (conversionType == conversionTypeIx) {
            return (Object) toChar(value, provider);
        }

        // Codes 5 and 6 resolve to the same class, so the order of these two checks decides which
        // converter a Byte target reaches. The same holds for the pairs 7 and 8, 9 and 10, and 11
        // and 12 below, so reordering them changes results.
        conversionTypeIx = getConversionType(5);// sbyte
        if (conversionType == conversionTypeIx) {
            return (Object) convertToSByte(value, provider);
        }

        conversionTypeIx = getConversionType(6);// byte
        if (conversionType == conversionTypeIx) {
            return (Object) convertToByte(value, provider);
        }

        conversionTypeIx = getConversionType(7);// i16
        if (conversionType == conversionTypeIx) {
            return (Object) toInt16(value, provider);
        }
        conversionTypeIx = getConversionType(8);// UShort

        if (conversionType == conversionTypeIx) {
            return (Object) convertToUInt16(value, provider);
        }

        conversionTypeIx = getConversionType(9);// integer

        if (conversionType == conversionTypeIx) {
            return (Object) convertToInt32(value, provider);
        }

        conversionTypeIx = getConversionType(10);// UInt32
        if (conversionType == conversionTypeIx) {
            return (Object) convertToUInt32(value, provider);
        }

        conversionTypeIx = getConversionType(11); // Long
        if (conversionType == conversionTypeIx) {
            // The primitive long is boxed so the result can be returned as an Object.
            return Long.valueOf(convertToInt64Raw(value, provider));
        }

        conversionTypeIx = getConversionType(12);// UInt Long
        if (conversionType == conversionTypeIx) {
            return (Object) convertToUInt64(value, provider);
        }

        conversionTypeIx = getConversionType(13);// Single
        if (conversionType == conversionTypeIx) {
            return Float.valueOf(toSingle(value, provider));
        }

        conversionTypeIx = getConversionType(14);// Double
        if (conversionType == conversionTypeIx) {
            return Double.valueOf(convertToDouble(value, provider));
        }

        conversionTypeIx = getConversionType(15);// decimal
        if (conversionType == conversionTypeIx) {
            return (Object) convertToDecimal(value, provider);
        }

        conversionTypeIx = getConversionType(16);// DateTime
        if (conversionType == conversionTypeIx) {
            return (Object) toDateTime(value, provider);
        }

        conversionTypeIx = getConversionType(18);// String
        if (conversionType == conversionTypeIx) {
            return (Object) toString(value, provider);
        }

        // Reached only when the target matched none of the codes above; the value is returned
        // without conversion.
        return value;
    }

    /**
     * Dispatches on the exact class of the value. Only strings use the provider. Any other class
     * must implement ValueReader, otherwise the cast throws ClassCastException.
     */
    public static long convertToInt64Raw(Object value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toInt64FromBoolean((Boolean) value);
        case CharClass:
            return toInt64FromChar((Character) value);
        case ByteClass:
            return toInt64FromByte((Byte) value);
        case ShortClass:
            return toInt64FromInt16((Short) value);
        case IntClass:
            return toInt64FromInt32((Integer) value);
        case LongClass:
            return toInt64FromInt64((Long) value);
        case FloatClass:
            return toInt64FromSingle((Float) value);
        case DoubleClass:
            return toInt64FromDouble((Double) value);
        case DecimalClass:
            return toInt64FromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toInt64FromDateTime((DateTime) value);
        case StringClass:
            return toInt64FromString((String) value, provider);
        case ObjectClass:
        default:
            // Falls back to the value's own reader for classes outside the table.
            return ((ValueReader) value).readLong(provider);
        }
    }

    public static long toInt64FromBoolean(Boolean value) {
        return value ? (long) 1 : (long) 0;
    }

    public static long toInt64FromByte(Byte value) {
        // The byte is read as unsigned, so (byte) -1 gives 255.
        return value.byteValue() & 0xFF;
    }

    public static long toInt64FromInt16(Short value) {
        return value.shortValue();
    }

    public static long toInt64FromInt32(Integer value) {
        return value.intValue();
    }

    public static long toInt64FromInt64(Long value) {
        return value;
    }

    public static long toInt64FromSingle(Float value) {
        // Widening a float to double is exact, so the range check and conversion rules of
        // toInt64FromDouble apply unchanged.
        return toInt64FromDouble((double) value);
    }

    public static long toInt64FromDouble(Double value) {
        // Rejects values outside the long range before converting.
        if (value > Long.MAX_VALUE || value < Long.MIN_VALUE) {
            throw new OverflowException();
        }
        // Maths.doubleToInt64 does the conversion; its result is boxed as a Double and read back
        // through longValue.
        return Double.valueOf(Maths.doubleToInt64(value.doubleValue())).longValue();
    }

    public static long toInt64FromChar(Character value) {
        // A char widens to 0 to 65535 and always fits.
        return value.charValue();
    }

    public static DateTime toDateTimeFromBoolean(Boolean value) {

        // No Boolean value converts to DateTime.
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'DateTime'.");
    }
    
    public static short toInt16FromInt64(Long value) {
        // Accepts -32768 to 32767; for example, 40000L throws.
        if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return value.shortValue();
    }
    
    /**
     * Parses the text twice. First it reads the text as a DecimalValue to compare it against
     * bounds built from Long.MIN_VALUE and Long.MAX_VALUE, and text past either bound throws
     * OverflowException. Then Int64Text.parseAt produces the long using the style value 7 and the
     * provider.
     */
    public static long toInt64FromString(String value,
            IFormatProvider provider) {
        if (value == null)
            return (long) 0;
        // DecimalValue.parse takes no provider, so the range check reads the text independently of
        // the provider passed in.
        DecimalValue valueDecimal=DecimalValue.parse(value);
        if (DecimalValue.compareValues(valueDecimal, DecimalValue.fromInt64Scale19 (Long.MAX_VALUE)) > 0
                || DecimalValue.compareValues(valueDecimal, DecimalValue.fromInt64Scale19(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return Int64Text.parseAt(value, 7, provider);
    }

    /**
     * Uses the current culture, and checks the range itself before delegating to
     * toInt64FromString, which checks the range again.
     */
    public static long parseInt64(String value) {
        if (value == null)
            return (long) 0;
        DecimalValue valueDecimal=DecimalValue.parse(value);
        if (DecimalValue.compareValues(valueDecimal, DecimalValue.fromInt64Scale19 (Long.MAX_VALUE)) > 0
                || DecimalValue.compareValues(valueDecimal, DecimalValue.fromInt64Scale19(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        return toInt64FromString(value, CultureInfo.current());
    }

    public static long toInt64FromDecimal(DecimalValue value) {

        // Null gives 0 instead of throwing.
        if (value == null)
            return (long) 0;
        if (DecimalValue.compareValues(value, DecimalValue.fromInt64Scale19(Long.MAX_VALUE)) > 0
                || DecimalValue.compareValues(value, DecimalValue.fromInt64Scale19(Long.MIN_VALUE)) < 0) {
            throw new OverflowException();
        }
        // The range is checked on the decimal itself. The long is then produced from the decimal's
        // double form by toInt64FromDouble, which applies its own range check as well.
        return toInt64FromDouble(DecimalValue.toDouble(value));
    }

    public static long toInt64FromDateTime(DateTime value) {
        // No DateTime value converts to a number.
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int64'.");
    }

    public static long toInt64(Object value) {
        // Uses the current culture as the provider.
        return convertToInt64Raw(value, CultureInfo.current());
    }

    public static long toUInt32(Object value) {
        // Returns a long so the full UInt32 range, 0 to 4294967295, fits.
        return convertToUInt32(value, CultureInfo.current());

    }

    // Conversion Routines to Int16

    public static short toInt16(Object value, IFormatProvider provider) {
        // Follows the same pattern as convertToInt64Raw: null gives 0, only strings use the
        // provider, and unlisted classes go to ValueReader.readShort.
        if (value == null)
            return (short) 0;

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toInt16FromBoolean((Boolean) value);
        case CharClass:
            return toInt16FromChar((Character) value);
        case ByteClass:
            return (toInt16FromByte((Byte) value));
        case ShortClass:
            return toInt16FromInt16((Short) value);
        case IntClass:
            return (toInt16FromInt32((Integer) value));
        case LongClass:
            return (toInt16FromInt64((Long) value));
        case FloatClass:
            return (toInt16FromSingle((Float) value));
        case DoubleClass:
            return (toInt16FromDouble((Double) value));
        case DecimalClass:
            return (toInt16FromDecimal((DecimalValue) value));
        case DateTimeClass:
            return (toInt16FromDateTime((DateTime) value));
        case StringClass:
            return (toInt16FromString((String) value, provider));
        case ObjectClass:
        default:
            return ((ValueReader) value).readShort(provider);
        }
    }

    public static short toInt16FromBoolean(Boolean value) {
        return value ? (short) 1 : (short) 0;
    }

    public static short toInt16FromByte(Byte value) {

        // The byte is read as unsigned, so (byte) -56 gives 200.
        return (short) (value.byteValue() & 0xFF);
    }

    public static short toInt16FromInt16(Short value) {
        return value;
    }

    /**
     * The primitive form, so narrower integers widen to it.
     */
    public static short toInt16FromInt32(int value) {
        // Boxes the int and defers to the Integer overload, so both forms share one range check.
        return toInt16FromInt32(Integer.valueOf(value));
    }

    public static short toInt16FromInt32(Integer value) {
        // Accepts -32768 to 32767. A null Integer fails when it is unboxed for this comparison.
        if (value < Short.MIN_VALUE || value > Short.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for an Int16.");
        return value.shortValue();
    }

    public static short toInt16FromSingle(Float value) {
        // Widening to double is exact, so rounding follows toInt16FromDouble.
        return toInt16FromDouble((double) value);
    }

    public static short toInt16FromDouble(Double value) {

        // Rounds half to even into an int first, then checks the short range. For example, 2.5
        // gives 2, and 32767.6 rounds to 32768 and throws. A value beyond the int range fails
        // earlier, in toInt32FromDouble, with the Int32 message.
        return toInt16FromInt32(toInt32FromDouble(value));
    }

    public static short toInt16FromDecimal(DecimalValue value) {
        // Goes through the decimal's double form and the same round-then-check path as
        // toInt16FromDouble.
        return toInt16FromInt32(toInt32FromDecimal(value));
    }

    public static short toInt16FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int16'.");
    }

    public static short toInt16FromString(String value,
            IFormatProvider provider) {
        if (value == null)
            return (short) 0;
        // Null gives 0 above; otherwise ShortCodecKt parses with the style value 7 and the
        // provider.
        return ShortCodecKt.parseShort(value, 7, provider);
    }

    public static short toInt16FromChar(Character value) {

        if (value > Short.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int16.");
        }
        return (short) value.charValue();
    }

    // Conversion Routines to Character

    public static char toCharFromBoolean(Boolean value) {

        // No Boolean value converts to a character.
        throw new InvalidCastException("Invalid cast from 'Boolean' to 'Char'.");
    }

    public static char toCharFromChar(Character value) {
        return value;
    }

    public static char toCharFromByte(Byte value) {

        return (char) (value.byteValue() & 0xFF);
    }
    
    public static char toCharFromInt16(Short value) {
        // Only negative shorts are rejected, because every non-negative short fits in a char.
        if (value < 0)
            throw new OverflowException("Value was either too large or too small for a character.");
        return (char) value.shortValue();
    }

    public static char toCharFromInt32(Integer value) {

        // Accepts 0 to 65535 (0xFFFF); for example, 65536 and -1 both throw.
        if (value < 0 || value > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value.intValue();
    }

    public static char toCharFromInt64(Long value) {

        if (value < 0 || value > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        // The range is already checked, so narrowing through int to char keeps the value.
        return (char) (int) value.longValue();
    }

    public static char toCharFromSingle(Float value) {
        // Floating and decimal values never convert to a character, whatever their magnitude.
        throw new InvalidCastException("Invalid cast from 'Float' to 'Char'.");
    }

    public static char toCharFromDouble(Double value) {
        throw new InvalidCastException("Invalid cast from 'Double' to 'Char'.");
    }

    public static char toCharFromDecimal(DecimalValue value) {

        throw new InvalidCastException("Invalid cast from 'Decimal' to 'Char'.");
    }

    public static char toCharFromDateTime(DateTime value) {

        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Char'.");
    }

    public static char toCharFromString(String value, IFormatProvider provider) {
        // Unlike most string routines here, which return a default for null, this one throws on a
        // null string. toChar returns (char) 0 for null before reaching it, so only direct callers
        // see this exception.
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            // Only a single character is accepted; "" and "ab" both throw. The provider is not
            // used.
            throw new FormatException("String must be exactly one character long.");
        }
        return value.charAt(0);
    }

    /**
     * Applies the same checks as toCharFromString, but throws a FormatException without a message.
     */
    public static char parseChar(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (value.length() != 1) {
            throw new FormatException();
        }
        return value.charAt(0);
    }

    public static char toChar(Object value, IFormatProvider provider) {

        // A null value gives the zero character rather than the exception that toCharFromString
        // raises.
        if (value == null) {
            return (char) 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toCharFromBoolean((Boolean) value);
        case CharClass:
            return toCharFromChar((Character) value);
        case ByteClass:
            return (toCharFromByte((Byte) value));
        case ShortClass:
            return toCharFromInt16((Short) value);
        case IntClass:
            return toCharFromInt32((Integer) value);
        case LongClass:
            return toCharFromInt64((Long) value);
        case FloatClass:
            return toCharFromSingle((Float) value);
        case DoubleClass:
            return toCharFromDouble((Double) value);
        case DecimalClass:
            return toCharFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toCharFromDateTime((DateTime) value);
        case StringClass:
            return toCharFromString((String) value, provider);
        case ObjectClass:
        default:
            // Unlisted classes go to ValueReader.readChar; a class that does not implement
            // ValueReader fails the cast.
            return ((ValueReader) value).readChar(provider);
        }
    }

    // Conversion Routines to Long

    public static long toUInt64FromChar(Character value) {
        // A char is never negative, so it needs no sign check and shares the Int64 routine.
        return toInt64FromChar(value);
    }

    // Conversion Routines to UInt16

    public static int toUInt16FromBoolean(Boolean value) {
        // UInt16 results are carried in an int, whose range covers 0 to 65535.
        return value ? 1 : 0;
    }

    public static int toUInt16FromByte(Byte value) {
        // The byte is read as unsigned, so (byte) -1 gives 255.
        return value.byteValue() & 0xFF;
    }

    public static int toUInt16FromChar(Character value) {
        return value.charValue();
    }

    public static int toUInt16FromInt16(Short value) {
        // Negative shorts are rejected; 0 to 32767 pass through unchanged.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value.shortValue();
    }

    public static int toUInt16FromInt32(Integer value) {
        // Accepts 0 to 65535; for example, 65536 throws.
        if (value < 0 || value > 0xffff) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value;
    }

    public static int toUInt16FromInt64(Long value) {
        // Accepts 0 to 65535. The narrowing intValue is lossless once the range is checked.
        if (value < 0 || value > 0xffff) {
            throw new OverflowException("Value was either too large or too small for a UInt16.");
        }
        return value.intValue();
    }

    public static int toUInt16FromSingle(Float value) {
        // Widening to double is exact, so rounding follows toUInt16FromDouble.
        return toUInt16FromDouble((double) value);
    }

    public static int toUInt16FromDouble(Double value) {

        // Rounds half to even into an int, then checks the range. For example, -0.4 rounds to 0
        // and passes, while -0.6 rounds to -1 and throws.
        return toUInt16FromInt32(toInt32FromDouble(value));

    }

    public static int toUInt16FromDecimal(DecimalValue value) {
        // Goes through the decimal's double form and the same round-then-check path.
        return toUInt16FromInt32(toInt32FromDecimal(value));
    }

    public static int toUInt16FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    public static int toUInt16FromString(String value, IFormatProvider provider) {
        if (value == null)
            return 0;
        // Null gives 0 above; otherwise UnsignedShorts parses with the style value 7 and the
        // provider.
        return UnsignedShorts.unsignedShortFromStringAt(value, 7, provider);

    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readUnsignedInt.
     */
    public static int convertToUInt16(Object value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toUInt16FromBoolean((Boolean) value);
        case CharClass:
            return toUInt16FromChar((Character) value);
        case ByteClass:
            return toUInt16FromByte((Byte) value);
        case ShortClass:
            return toUInt16FromInt16((Short) value);
        case IntClass:
            return toUInt16FromInt32((Integer) value);
        case LongClass:
            return toUInt16FromInt64((Long) value);
        case FloatClass:
            return toUInt16FromSingle((Float) value);
        case DoubleClass:
            return toUInt16FromDouble((Double) value);
        case DecimalClass:
            return toUInt16FromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toUInt16FromDateTime((DateTime) value);
        case StringClass:
            return toUInt16FromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readUnsignedInt(provider);
        }
    }

    // Conversion Routines to UInt32

    public static long toUInt32FromBoolean(Boolean value) {
        // UInt32 results are carried in a long so values above Integer.MAX_VALUE fit.
        return value ? (long) 1 : (long) 0;
    }

    public static long toUInt32FromChar(Character value) {
        return value.charValue();
    }

    public static long toUInt32FromByte(Byte value) {
        return value.byteValue() & 0xFF;
    }

    public static long toUInt32FromInt16(Short value) {
        // Negative shorts are rejected; every non-negative short fits.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value.shortValue();
    }

    public static long toUInt32FromInt32(Integer value) {
        // Negative ints are rejected; every non-negative int fits.
        if (value < 0) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value.intValue();
    }

    public static long toUInt32FromInt64(Long value) {
        // Accepts 0 to 4294967295 (0xffffffffL); for example, 4294967296L throws.
        if (value < 0 || value > 0xffffffffL) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }
        return value;
    }

    public static long toUInt32FromSingle(Float value) {
        // Widening to double is exact, so rounding follows toUInt32FromDouble.
        return toUInt32FromDouble((double) value);
    }

    public static long toUInt32FromDouble(Double value) {

        // The negated form also rejects NaN, because every comparison with NaN is false. The
        // accepted range is from -0.5 inclusive up to, but not including, 4294967295.5.
        if (!(value >= -0.5) || !(value < 4294967295.5)) {
            throw new OverflowException("Value was either too large or too small for a UInt32.");
        }

        // longValue truncates toward zero, and dif is the fraction left over. For example, 2.5
        // stays 2 because 2 is even, 3.5 becomes 4, 2.6 becomes 3, and -0.5 stays 0.
        long tempResult = value.longValue();
        double dif = value - (tempResult & 0xffffffffL);
        // round half to even
        if ((dif > 0.5) || ((dif == 0.5) && ((tempResult & 1) != 0))) {
            tempResult++;
        }
        return tempResult;
    }

    public static long toUInt32FromDecimal(DecimalValue value) {

        // Goes through the decimal's double form, so the same range and rounding rules apply.
        return toUInt32FromDouble(DecimalValue.toDouble(value));
    }

    public static long toUInt32FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt32'.");
    }

    public static long toUInt32FromString(String value, IFormatProvider provider) {
        if (value == null)
            return (long) 0;
        // Null gives 0 above; otherwise UnsignedInts parses with the style value 7 and the
        // provider.
        return UnsignedInts.parseAt(value, 7, provider);
        
    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readFixedLong.
     */
    public static long convertToUInt32(Object value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toUInt32FromBoolean((Boolean) value);
        case CharClass:
            return toUInt32FromChar((Character) value);
        case ByteClass:
            return toUInt32FromByte((Byte) value);
        case ShortClass:
            return toUInt32FromInt16((Short) value);
        case IntClass:
            return toUInt32FromInt32((Integer) value);
        case LongClass:
            return toUInt32FromInt64((Long) value);
        case FloatClass:
            return toUInt32FromSingle((Float) value);
        case DoubleClass:
            return toUInt32FromDouble((Double) value);
        case DecimalClass:
            return toUInt32FromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toUInt32FromDateTime((DateTime) value);
        case StringClass:
            return toUInt32FromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readFixedLong(provider);
        }
    }

    // Conversion Routines to UInt64

    public static long toUInt64FromBoolean(Boolean value) {
        // A Boolean is never negative, so the Int64 routine is reused.
        return toInt64FromBoolean(value);
    }

    public static long toUInt64FromByte(Byte value) {
        // The byte is read as unsigned before widening, so (byte) -1 gives 255.
        return toInt64FromInt32(value.byteValue() & 0xFF);
    }

    public static long toUInt64FromInt16(Short value) {
        // Negative shorts are rejected before widening.
        if (value < 0) {
            throw new OverflowException();
        }
        return toInt64FromInt16(value);
    }

    public static long toUInt64FromInt32(Integer value) {
        if (value < 0) {
            throw new OverflowException();
        }
        return toInt64FromInt32(value);
    }

    public static long toUInt64FromInt64(Long value) {
        // A long carries UInt64 values only up to Long.MAX_VALUE, and negatives are rejected here.
        if (value < 0) {
            throw new OverflowException();
        }
        return toInt64FromInt64(value);
    }

    public static long toUInt64FromSingle(Float value) {
        // Widening to double is exact, so the checks of toUInt64FromDouble apply.
        return toUInt64FromDouble((double) value);
    }

    public static long toUInt64FromDouble(Double value) {
        // Any negative value throws, so -0.4 fails here, whereas the UInt16 and UInt32 paths round
        // it to 0. Positive values then face the long range check in toInt64FromDouble.
        if (value < (double) 0) {
            throw new OverflowException();
        }
        return toInt64FromDouble(value);
    }

    public static long toUInt64FromDecimal(DecimalValue value) {
        // A negative decimal throws; non-negative ones follow the Int64 decimal path and its range
        // check.
        if (DecimalValue.compareValues(value, DecimalValue.Zero) < 0) {
            throw new OverflowException();
        }
        return toInt64FromDecimal(value);
    }

    public static long toUInt64FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'UInt64'.");
    }

    public static long toUInt64FromString(String value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }
        // Null gives 0 above; otherwise UnsignedLongs parses with the style value 7 and the
        // provider.
        return UnsignedLongs.parseUnsignedLong(value, 7, provider);
    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readVarLong.
     */
    public static long convertToUInt64(Object value, IFormatProvider provider) {

        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toUInt64FromBoolean((Boolean) value);
        case CharClass:
            return toUInt64FromChar((Character) value);
        case ByteClass:
            return toUInt64FromByte((Byte) value);
        case ShortClass:
            return toUInt64FromInt16((Short) value);
        case IntClass:
            return toUInt64FromInt32((Integer) value);
        case LongClass:
            return toUInt64FromInt64((Long) value);
        case FloatClass:
            return toUInt64FromSingle((Float) value);
        case DoubleClass:
            return toUInt64FromDouble((Double) value);
        case DecimalClass:
            return toUInt64FromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toUInt64FromDateTime((DateTime) value);
        case StringClass:
            return toUInt64FromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readVarLong(provider);
        }
    }

    // Conversion Routines to float

    public static float toSingleFromBoolean(Boolean value) {
        return value ? (float) 1 : (float) 0;
    }

    public static float toSingleFromByte(Byte value) {
        // The byte is read as unsigned, so (byte) -1 gives 255f.
        return value.byteValue() & 0xFF;
    }

    public static float toSingleFromChar(Character value) {
        // Characters do not convert to floating types.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Single'.");
    }

    public static float toSingleFromInt16(Short value) {
        return value.shortValue();
    }

    public static float toSingleFromInt32(Integer value) {
        return value.intValue();
    }

    public static float toSingleFromInt64(Long value) {
        // A float keeps 24 significant bits, so large longs round; for example, 16777217L becomes
        // 16777216f.
        return value.longValue();
    }

    public static float toSingleFromSingle(Float value) {
        return value;
    }

    public static float toSingleFromDouble(Double value) {
        // Narrowing does not throw: a double beyond the float range becomes infinity, and small
        // values may round to zero.
        return value.floatValue();
    }

    public static float toSingleFromDecimal(DecimalValue value) {
        return DecimalValue.toSingle(value);
    }

    public static float toSingleFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Single'.");
    }

    public static float toSingleFromString(String value,
            IFormatProvider provider) {
        if (value == null)
            return (float) 0;
        // Null gives 0 above; otherwise FloatMath parses with the style value 231 and the
        // provider.
        return FloatMath.parseFloatAt(value, 231, provider );
    }

    public static float parseSingle(String value) {
        // Uses the current culture as the provider.
        return toSingleFromString(value, CultureInfo.current());
    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readFloat.
     */
    public static float toSingle(Object value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toSingleFromBoolean((Boolean) value);
        case CharClass:
            return toSingleFromChar((Character) value);
        case ByteClass:
            return toSingleFromByte((Byte) value);
        case ShortClass:
            return toSingleFromInt16((Short) value);
        case IntClass:
            return toSingleFromInt32((Integer) value);
        case LongClass:
            return toSingleFromInt64((Long) value);
        case FloatClass:
            return toSingleFromSingle((Float) value);
        case DoubleClass:
            return toSingleFromDouble((Double) value);
        case DecimalClass:
            return toSingleFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toSingleFromDateTime((DateTime) value);
        case StringClass:
            return toSingleFromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readFloat(provider);
        }
    }

    public static float convertToSingle(Object value) {
        return toSingle(value, CultureInfo.current());
    }

    // Conversion Routines to double

    public static double toDoubleFromBoolean(Boolean value) {
        return (double) (value ? 1 : 0);
    }

    public static double toDoubleFromByte(Byte value) {
        // The byte is read as unsigned, so (byte) -1 gives 255.0.
        return value.byteValue() & 0xFF;
    }

    public static double toDoubleFromInt16(Short value) {
        return value.shortValue();
    }

    public static double toDoubleFromInt32(Integer value) {
        return value.intValue();
    }

    public static double toDoubleFromInt64(Long value) {
        // Longs beyond 2^53 in magnitude round to the nearest representable double.
        return value.longValue();
    }

    public static double toDoubleFromSingle(Float value) {
        // Widening a float to double is exact, so the result keeps the float's binary value, such
        // as 0.10000000149011612 for 0.1f.
        return value.floatValue();
    }

    public static double toDoubleFromDouble(Double value) {
        return value;
    }

    public static double toDoubleFromDecimal(DecimalValue value) {
        return DecimalValue.toDouble(value);
    }

    public static double toDoubleFromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Double'.");
    }

    public static double toDoubleFromString(String value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        // Null gives 0 above; otherwise DoubleUtils parses with the style value 231 and the
        // provider.
        return DoubleUtils.parseDoubleAt(value, 231, provider);
    }

    public static double parseDouble(String value) {
        if (value == null) {
            return 0;
        }
        return DoubleUtils.parse(value, CultureInfo.current());
    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readDouble.
     */
    public static double convertToDouble(Object value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toDoubleFromBoolean((Boolean) value);
        case CharClass:
            return toDoubleFromChar((Character) value);
        case ByteClass:
            return toDoubleFromByte((Byte) value);
        case ShortClass:
            return toDoubleFromInt16((Short) value);
        case IntClass:
            return toDoubleFromInt32((Integer) value);
        case LongClass:
            return toDoubleFromInt64((Long) value);
        case FloatClass:
            return toDoubleFromSingle((Float) value);
        case DoubleClass:
            return toDoubleFromDouble((Double) value);
        case DecimalClass:
            return toDoubleFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toDoubleFromDateTime((DateTime) value);
        case StringClass:
            return toDoubleFromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readDouble(provider);
        }
    }

    public static double toDouble(Object value) {
        // Uses the current culture as the provider.
        return convertToDouble(value, CultureInfo.current());
    }

    public static double toDoubleFromChar(Character value) {
        // Characters do not convert to floating types.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Double'.");
    }

    // Conversion Routines to integer

    public static int toInt32FromByte(Byte value) {
        // The byte is read as unsigned, so (byte) -1 gives 255.
        return value.byteValue() & 0xFF;
    }

    public static int toInt32FromBoolean(Boolean value) {
        return (value ? 1 : 0);
    }

    public static int toInt32FromChar(Character value) {
        // Every char value, 0 to 65535, fits in an int.
        return value.charValue();
    }

    public static int toInt32FromInt16(Short value) {
        return value.shortValue();
    }

    public static int toInt32FromInt64(Long value) {
        // Accepts the int range; for example, 2147483648L throws.
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
            throw new OverflowException("Value was either too large or too small for an Int32.");
        return value.intValue();
    }

    public static int toInt32FromSingle(Float value) {
        // Widening to double is exact, so the rounding of toInt32FromDouble applies.
        return toInt32FromDouble((double) value);
    }

    /**
     * Handles the two signs separately because intValue truncates toward zero, so the correction
     * moves away from zero on each side. NaN fails both value < 0 and value < 2147483647.5, and so
     * reaches the final OverflowException.
     */
    public static int toInt32FromDouble(Double value) {

        if (value < 0) {
            // The lower bound is inclusive: -2147483648.5 truncates to Integer.MIN_VALUE with dif
            // -0.5, and since that value is even it stays, so no overflow occurs.
            if (value >= -2147483648.5) {
                int tempResult = value.intValue();
                // Here dif lies in (-1, 0]. For example, -2.5 stays -2 because -2 is even, -3.5
                // becomes -4, and -2.6 becomes -3.
                double dif = value - tempResult;

                // round half to even
                if ((dif < -0.5) || ((dif == -0.5) && ((tempResult & 1) != 0))) {
                    tempResult--;
                }
                return tempResult;
            }
            throw new OverflowException("Value was either too large or too small for an Int32.");

        }
        // Values from 2147483647.5 up would round past Integer.MAX_VALUE, so they fall through to
        // the exception.
        if (value < 2147483647.5) {
            int tempResult = value.intValue();
            // Here dif lies in [0, 1). For example, 2.5 stays 2, 3.5 becomes 4, and 2147483647.4
            // stays 2147483647.
            double dif = value - tempResult;

            // round half to even
            if ((dif > 0.5) || ((dif == 0.5) && ((tempResult & 1) != 0))) {
                tempResult++;
            }
            return tempResult;
        }
        throw new OverflowException("Value was either too large or too small for an Int32.");
    }

    public static int toInt32FromDecimal(DecimalValue value) {
        // Goes through the decimal's double form and the same half-to-even rounding.
        return toInt32FromDouble(DecimalValue.toDouble(value));
    }

    public static int toInt32FromDateTime(DateTime value) {
        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Int32'.");
    }

    public static int toInt32FromString(String value, IFormatProvider provider) {
        if (value == null)
            return 0;

        // Null gives 0 above; otherwise NumericStrings parses with the style value 7 and the
        // provider.
        return NumericStrings.parseIntAtWith(value, 7, provider);

    }

    /**
     * The int written in the text, as parseInt32 reads it (the preview header's numbers).
     */
    public static int stringHash(String value) {
        return parseInt32(value);
    }

    /**
     * The text of the int in the current culture.
     */
    public static String formatInt(int value) {
        return NumericStrings.formatInt(value);
    }

    public static int parseInt32(String value) {
        // Uses the current culture as the provider.
        return toInt32FromString(value, CultureInfo.current());
    }

    public static int toInt32(Object value) {
        // Uses the current culture as the provider.
        return convertToInt32(value, CultureInfo.current());
    }

    public static int toInt32FromInt32(Integer value) {
        return value;
    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readInt.
     */
    public static int convertToInt32(Object value, IFormatProvider provider) {
        if (value == null)
            return 0;

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toInt32FromBoolean((Boolean) value);
        case CharClass:
            return toInt32FromChar((Character) value);
        case ByteClass:
            return toInt32FromByte((Byte) value);
        case ShortClass:
            return toInt32FromInt16((Short) value);
        case IntClass:
            return toInt32FromInt32((Integer) value);
        case LongClass:
            return toInt32FromInt64((Long) value);
        case FloatClass:
            return toInt32FromSingle((Float) value);
        case DoubleClass:
            return toInt32FromDouble((Double) value);
        case DecimalClass:
            return toInt32FromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toInt32FromDateTime((DateTime) value);
        case StringClass:
            return toInt32FromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readInt(provider);
        }
    }

    // Conversion Routines to SByte

    public static byte toSByteFromBoolean(Boolean value) {
        // A Java byte is already signed, -128 to 127, so SByte results need no wider type.
        return value ? (byte) 1 : (byte) 0;
    }

    public static byte toSByteFromByte(Byte value) {

        // The byte is returned unchanged and keeps its signed value. (byte) -1 gives -1 here, but
        // 255 in the unsigned routines such as toInt32FromByte.
        return value;
    }

    public static byte toSByteFromChar(Character value) {

        // Chars above 127 are rejected; 0 to 127 fit.
        if (value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return (byte) value.charValue();
    }

    public static byte toSByteFromInt16(Short value) {

        // Accepts -128 to 127; for example, 128 throws.
        if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }

    public static byte toSByteFromInt32(Integer value) {

        if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }

    public static byte toSByteFromInt64(Long value) {

        if (value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for a signed byte.");
        }
        return value.byteValue();
    }

    public static byte toSByteFromSingle(Float value) {

        // Widening to double is exact, so rounding follows toSByteFromDouble.
        return toSByteFromDouble((double) value);
    }

    public static byte toSByteFromDouble(Double value) {

        // Rounds half to even into an int, then checks the range. For example, 126.5 gives 126,
        // and 127.5 rounds to 128 and throws.
        return toSByteFromInt32(toInt32FromDouble(value));
    }

    public static byte toSByteFromDecimal(DecimalValue value) {

        // Goes through the decimal's double form and the same round-then-check path.
        return toSByteFromInt32(toInt32FromDecimal(value));
    }

    public static byte toSByteFromDateTime(DateTime value) {

        throw new InvalidCastException("Invalid cast from 'DateTime' to 'SByte'.");
    }

    public static byte toSByteFromString(String value, final IFormatProvider provider) {
        // Unlike toByteFromString, which returns 0, a null string throws here. convertToSByte
        // returns 0 for null before reaching this.
        if (value == null)
            throw new ArgumentNullException("value");

        // SignedBytes parses with the style value 7 and the provider.
        return SignedBytes.parseAt(value, 7, provider);
    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readByte.
     */
    public static byte convertToSByte(Object value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toSByteFromBoolean((Boolean) value);
        case CharClass:
            return toSByteFromChar((Character) value);
        case ByteClass:
            return toSByteFromByte((Byte) value);
        case ShortClass:
            return toSByteFromInt16((Short) value);
        case IntClass:
            return toSByteFromInt32((Integer) value);
        case LongClass:
            return toSByteFromInt64((Long) value);
        case FloatClass:
            return toSByteFromSingle((Float) value);
        case DoubleClass:
            return toSByteFromDouble((Double) value);
        case DecimalClass:
            return toSByteFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toSByteFromDateTime((DateTime) value);
        case StringClass:
            return toSByteFromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readByte(provider);
        }
    }

    // Conversion Routines to Byte

    public static byte toByteChecked(int value) {
        // Holds an unsigned value 0 to 255 in a Java byte by its bit pattern: 200 is stored as
        // -56, and reading it back with & 0xFF gives 200 again.
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value;
    }

    public static byte toByteFromBoolean(Boolean value) {

        // true gives 1 and false gives 0.
        return (byte) (value.booleanValue() ? 1 : 0);
    }

    public static byte toByteFromByte(Byte value) {
        // Returned without a check, because a Byte is already treated as 0 to 255 by its bit
        // pattern.
        return value;
    }

    public static byte toByteFromChar(Character value) {

        // Chars above 255 are rejected. A char such as 200 is stored as the bit pattern -56.
        if (value > 0xFF) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value.charValue();
    }

    public static byte toByteFromInt16(Short value) {

        // Accepts 0 to 255; both -1 and 256 throw.
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value.shortValue();
    }

    public static byte toByteFromInt32(Integer value) {

        // Accepts 0 to 255; both -1 and 256 throw.
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) value.intValue();
    }

    /**
     * Primitive form of toByteFromInt64 with the same range check.
     */
    public static byte toByteFromInt64Checked(long value) {
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        // After the range check the mask does not change the value; the narrowing then keeps the
        // low eight bits.
        return (byte) (int) (value & 0xFFL);
    }

    public static byte toByteFromInt64(Long value) {
        if (value < 0 || value > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        // Masking keeps the low eight bits, which after the check are the whole value.
        long retval = value & 0xFFL;
        return (byte) (int) retval;
    }

    public static byte toByteFromSingle(Float value) {

        // Widening to double is exact, so rounding follows toByteFromDouble.
        return toByteFromDouble((double) value);
    }

    public static byte toByteFromDouble(Double value) {

        // Rounds half to even into an int, then checks 0 to 255. For example, 254.5 gives 254, and
        // 255.5 rounds to 256 and throws.
        return toByteChecked(toInt32FromDouble(value));
    }

    public static byte toByteFromDecimal(DecimalValue value) {

        // Goes through the decimal's double form and the same round-then-check path.
        return toByteChecked(toInt32FromDecimal(value));
    }

    public static byte toByteFromDateTime(DateTime value) {

        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Byte'.");
    }

    public static byte toByteFromString(String value, final IFormatProvider provider) {
        // A null string gives 0 here, unlike toSByteFromString, which throws.
        if (value == null)
            return 0;

        // Parses without the style value the other string routines pass.
        return UnsignedBytes.parseByte(value, provider);
    }

    public static byte parseByte(String value) {
        // Uses the current culture as the provider.
        return toByteFromString(value, CultureInfo.current());
    }

    public static byte toByte(Object value) {
        // Uses the current culture as the provider.
        return convertToByte(value, CultureInfo.current());
    }

    /**
     * Null gives 0. Unlisted classes go to ValueReader.readTag.
     */
    public static byte convertToByte(Object value, IFormatProvider provider) {
        if (value == null) {
            return 0;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toByteFromBoolean((Boolean) value);
        case CharClass:
            return toByteFromChar((Character) value);
        case ByteClass:
            return toByteFromByte((Byte) value);
        case ShortClass:
            return toByteFromInt16((Short) value);
        case IntClass:
            return toByteFromInt32((Integer) value);
        case LongClass:
            return toByteFromInt64((Long) value);
        case FloatClass:
            return toByteFromSingle((Float) value);
        case DoubleClass:
            return toByteFromDouble((Double) value);
        case DecimalClass:
            return toByteFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toByteFromDateTime((DateTime) value);
        case StringClass:
            return toByteFromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readTag(provider);
        }
    }

    // Conversion Routines to Boolean

    public static boolean toBooleanFromBoolean(Boolean value) {
        return value;
    }

    public static boolean toBooleanFromByte(Byte value) {

        // Any non-zero bit pattern, including (byte) -1, gives true.
        return !(value.byteValue() == 0);
    }

    public static boolean toBooleanFromChar(Character value) {

        // Characters do not convert to Boolean.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Boolean'.");
    }

    public static boolean toBooleanFromInt16(Short value) {

        return !(value.shortValue() == 0);
    }

    public static boolean toBooleanFromInt32(Integer value) {

        return !(value.intValue() == 0);
    }

    public static boolean toBooleanFromInt64(Long value) {

        return !(value.longValue() == 0);
    }

    public static boolean toBooleanFromSingle(Float value) {

        // NaN gives true because NaN == 0 is false, while -0.0f gives false because -0.0 == 0.
        return !(value.floatValue() == 0);
    }

    public static boolean toBooleanFromDouble(Double value) {

        // Follows the same rules as the float routine: NaN gives true and -0.0 gives false.
        return !(value.doubleValue() == 0);
    }

    public static boolean toBooleanFromDecimal(DecimalValue value) {

        // Compares by value against DecimalValue.Zero, so only zero gives false.
        return !value.equalsValue(DecimalValue.Zero);
    }

    public static boolean toBooleanFromDateTime(DateTime value) {

        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    public static boolean toBooleanFromString(String value, IFormatProvider provider) {
        if (value == null) {
            return false;
        }

        // The provider is not passed on; BooleanConverter.parseBoolean decides which texts are
        // accepted.
        return BooleanConverter.parseBoolean(value);
    }

    /**
     * Null gives false. Unlisted classes go to ValueReader.readBoolean.
     */
    public static boolean toBoolean(Object value, IFormatProvider provider) {

        if (value == null) {
            return false;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toBooleanFromBoolean((Boolean) value);
        case CharClass:
            return toBooleanFromChar((Character) value);
        case ByteClass:
            return toBooleanFromByte((Byte) value);
        case ShortClass:
            return toBooleanFromInt16((Short) value);
        case IntClass:
            return toBooleanFromInt32((Integer) value);
        case LongClass:
            return toBooleanFromInt64((Long) value);
        case FloatClass:
            return toBooleanFromSingle((Float) value);
        case DoubleClass:
            return toBooleanFromDouble((Double) value);
        case DecimalClass:
            return toBooleanFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toBooleanFromDateTime((DateTime) value);
        case StringClass:
            return toBooleanFromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readBoolean(provider);
        }
    }

    /**
     * Null gives 0. normalizeBase validates the base and cleans the text. Base 16 is then parsed
     * by NumericStrings with the style value 515, and the other bases by Integer.parseInt. For
     * example, base 2 "1010" gives 10, base 10 "-42" gives -42, and base 8 "-7" throws
     * ArgumentRangeException.
     */
    static public int parseInt32WithBase(String value, int fromBase) {
        if (value == null) {
            return 0;
        }

        // A one-element array serves as an in-out parameter, so normalizeBase can hand back the
        // stripped text.
        String[] ptrs = new String[1];
        ptrs[0] = value;
        
        normalizeBase(ptrs, fromBase);
        
        value = ptrs[0];

        // Integer.parseInt also throws NumberFormatException when a number exceeds the int range,
        // so base 10 "2147483648" surfaces as a FormatException, not an OverflowException.
        try {
            if (fromBase == 16) {
                return NumericStrings.parseInt(value, 515);
            }
            return parseIntWithBase(value, fromBase);

        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
    }
    
    /**
     * Drops a single leading '+' before handing the text and radix to Integer.parseInt.
     */
    private static int parseIntWithBase(String value, int base) {
        String str;
        if(value.startsWith("+")) {
            str=value.substring(1);
        }
        else {
            str=value;
        }
        return Integer.parseInt(str, base);
    }
    
    /**
     * Null gives 0. Unlike parseInt32WithBase, base 16 also goes through parseIntWithBase once
     * normalizeBase has removed any "0x" prefix. For example, base 16 "0xFF" gives 255, stored as
     * the byte -1, while base 2 "100000000" gives 256 and throws.
     */
    static public byte parseByteWithBase(String value, int fromBase) {
        if (value == null) {
            return 0;
        }

        String[] ptrs = new String[1];
        ptrs[0] = value;
        normalizeBase(ptrs, fromBase);
        value = ptrs[0];
        int parsedInt;
        try {
            parsedInt = parseIntWithBase(value, fromBase);
        } catch (NumberFormatException e) {
            throw new FormatException(e.getMessage());
        }
        // Checks the unsigned range after parsing, because parseIntWithBase returns a full int.
        if (parsedInt < 0 || parsedInt > 255) {
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        }
        return (byte)parsedInt;
    }

    /**
     * The base is checked first: anything but 2, 8, 10 or 16 throws before the text is examined.
     * Empty text then throws ArgumentOutOfRangeException, and a leading '-' is allowed only in
     * base 10.
     */
    private static void normalizeBase(String[] ptrs,
            int fromBase) {
        if ((fromBase == 2 || fromBase == 8 || fromBase == 10 || fromBase == 16)) {

            if (ptrs[0].equals("")) {
                throw new ArgumentOutOfRangeException("value");
            }
            if ((fromBase != 10) && ptrs[0].startsWith("-")) {
                throw new ArgumentRangeException("value");
            }
            // Strips a '+' and then a "0x" or "0X", in that order, so "+0x1F" becomes "1F", while
            // "0x+1F" becomes "+1F".
            if (fromBase == 16 ) {
                // strip "+"
                if (ptrs[0].startsWith("+")) ptrs[0] = ptrs[0].substring(1);
                
                // Allow the hex to begin with "0x"
                if (ptrs[0].startsWith("0X") || ptrs[0].startsWith("0x")) {
                    ptrs[0] = ptrs[0].substring(2);
                }

            }
        }
        else {
            throw new ArgumentRangeException("Invalid Base.");
        }
       
    }



    // Conversion Routines to DecimalValue

    public static DecimalValue toDecimalFromBoolean(Boolean value) {
        // true gives 1 and false gives 0.
        return DecimalValue.fromInt32(value.booleanValue() ? 1 : 0);
    }

    public static DecimalValue toDecimalFromChar(Character value) {

        // Characters do not convert to DecimalValue.
        throw new InvalidCastException("Invalid cast from 'Character' to 'Decimal'.");
    }

    public static DecimalValue toDecimalFromByte(Byte value) {
        return DecimalValue.fromUnsignedByte(value);
    }

    public static DecimalValue toDecimalFromInt16(Short value) {
        return DecimalValue.fromInt16(value);
    }

    public static DecimalValue toDecimalFromInt32(Integer value) {
        return DecimalValue.fromInt32(value);
    }

    public static DecimalValue toDecimalFromInt64(Long value) {
        return DecimalValue.fromInt64(value);
    }

    public static DecimalValue toDecimalFromSingle(Float value) {
        return DecimalValue.fromSingle(value);
    }

    public static DecimalValue toDecimalFromDouble(Double value) {
        return DecimalValue.fromDouble(value);
    }

    public static DecimalValue toDecimalFromDecimal(DecimalValue value) {
        return value;
    }

    public static DecimalValue toDecimalFromDateTime(DateTime value) {

        throw new InvalidCastException("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    public static DecimalValue toDecimalFromString(String value,
            IFormatProvider provider) {
        if (value == null)
            return DecimalValue.Zero;

        // Null gives Zero above; otherwise the text is parsed with the style value 111 and the
        // provider.
        return DecimalValue.parseStyled(value, 111, provider);

    }

    /**
     * Null gives Zero; anything else is converted with the current culture.
     */
    public static DecimalValue toDecimalFromObject(Object value) {
        if (value == null) {
            return DecimalValue.Zero;
        }
        return convertToDecimal(value, CultureInfo.current());
    }

    /**
     * Null gives Zero. Unlisted classes go to ValueReader.readObject.
     */
    public static DecimalValue convertToDecimal(Object value, IFormatProvider provider) {
        if (value == null) {
            return DecimalValue.Zero;
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toDecimalFromBoolean((Boolean) value);
        case CharClass:
            return toDecimalFromChar((Character) value);
        case ByteClass:
            return toDecimalFromByte((Byte) value);
        case ShortClass:
            return toDecimalFromInt16((Short) value);
        case IntClass:
            return toDecimalFromInt32((Integer) value);
        case LongClass:
            return toDecimalFromInt64((Long) value);
        case FloatClass:
            return toDecimalFromSingle((Float) value);
        case DoubleClass:
            return toDecimalFromDouble((Double) value);
        case DecimalClass:
            return toDecimalFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toDecimalFromDateTime((DateTime) value);
        case StringClass:
            return toDecimalFromString((String) value, provider);
        case ObjectClass:
        default:
            return ((ValueReader) value).readObject(provider);
        }
    }

    // Conversion Routines to String

    public static String toStringFromChar(Character value) {
        // Gives a one-character string.
        return Character.toString(value.charValue());
    }

    public static String toStringFromCharacter(Character value, IFormatProvider provider) {
        // The provider is not used; a char has only one text form.
        return Character.toString(value.charValue());
    }

    public static String toStringFromInt16(Short value, IFormatProvider provider) {
       return ShortCodecKt.readString(value, provider);
    }

    public static String toStringFromInt32(Integer value) {
        // Uses the current culture, unlike toString, which passes the caller's provider to
        // formatInt32.
        return formatInt32(value, CultureInfo.current());
    }

    public static String toStringFromString(String value, IFormatProvider provider) {
        // The string is returned as is; strings are immutable, so sharing it is harmless.
        return value;
    }

    public static String toStringNoProvider(Object value) {
        // Passes a null provider down to whichever routine toString picks.
        return toString(value, null);
    }

    /**
     * Null gives SystemStrings.EMPTY. Int values go straight to formatInt32 with the caller's
     * provider.
     */
    public static String toString(Object value, IFormatProvider provider) {

        if (value == null) {
            return SystemStrings.EMPTY;
        }
       

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toStringFromBoolean((Boolean) value, provider);
        case CharClass:
            return toStringFromCharacter((Character) value, provider);
        case ByteClass:
            return toStringFromByte((Byte) value, provider);
        case ShortClass:
            return toStringFromInt16((Short) value, provider);
        case IntClass:
            return formatInt32((Integer) value, provider);
        case LongClass:
            return toStringFromInt64((Long) value, provider);
        case FloatClass:
            return toStringFromSingle((Float) value, provider);
        case DoubleClass:
            return toStringFromDouble((Double) value, provider);
        case DecimalClass:
            return toStringFromDecimal((DecimalValue) value, provider);
        case DateTimeClass:
            return toStringFromDateTime((DateTime) value, provider);
        case StringClass:
            return toStringFromString((String) value, provider);
        case ObjectClass :
            default:
                // Unlike the other dispatchers, this one does not cast blindly. It tries
                // ValueReader.readText, then Decoder.decode with a null format, and falls back to
                // Object.toString when asType gives null for both.
                ValueReader decval = TypeUtil.asType(value, ValueReader.class);
                if (decval != null)
                    return decval.readText(provider);
                Decoder decoder = TypeUtil.asType(value, Decoder.class);
                if (decoder != null)
                    return decoder.decode(null, provider);
                return value.toString();
        
        }
    }

    public static String toStringFromSingleDefault(Float value) {
        // Uses the current culture as the provider.
        return toStringFromSingle(value, CultureInfo.current());
    }
    
    /**
     * The float is written from its own digits, seven of them under G, e.g. 0.1f gives 0.1 and
     * 1f / 3 gives 0.3333333.
     */
    public static String toStringFromSingle(Float value, IFormatProvider provider) {
        // Float.toString gives the shortest decimal that identifies the float, so parsing that
        // text yields a double such as 0.1, rather than the 0.10000000149011612 that widening 0.1f
        // directly would produce.
        return DoubleUtils.formatDoubleUsing(Double.parseDouble(value.toString()), "G7", provider);
    }

    public static String toStringFromDouble(Double value, IFormatProvider provider) {

        // Formatting is left entirely to DoubleUtils.formatDouble with the given provider.
        return DoubleUtils.formatDouble(value, provider);
    }

    public static String formatInt32(Integer value, IFormatProvider provider) {

        // Formatting is left to NumericStrings with the given provider.
        return NumericStrings.formatIntUsing(value, provider);
    }

    public static String toStringFromInt64(Long value, IFormatProvider provider) {

        return Int64Text.format(value, provider);
    }

    public static String toStringFromByte(Byte value, IFormatProvider provider) {
        return UnsignedBytes.format(value, provider);
    }

    public static String toStringFromBoolean(Boolean value, IFormatProvider provider) {
        // The provider is not used; BooleanConverter.format decides the text.
        return BooleanConverter.format(value);
    }

    public static String toStringFromDecimal(DecimalValue value, IFormatProvider provider) {

        // A null format is passed, so the decimal's default text form is used with the provider.
        return value.decode(null,provider);
    }

    public static String toStringFromDateTime(DateTime value, IFormatProvider provider) {

        // A null format is passed, so the DateTime's default text form is used with the provider.
        return value.format(null, provider);
    }

    // Conversion Routines to DateTime

    public static DateTime toDateTimeFromChar(Character value) {

        // Numeric and character values never convert to DateTime.
        throw new InvalidCastException("Invalid cast from 'Character' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromByte(Byte value) {

        throw new InvalidCastException("Invalid cast from 'Byte' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromInt16(Short value) {

        throw new InvalidCastException("Invalid cast from 'Short' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromInt32(Integer value) {

        throw new InvalidCastException("Invalid cast from 'Integer' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromInt64(Long value) {

        throw new InvalidCastException("Invalid cast from 'Long' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromSingle(Float value) {

        throw new InvalidCastException("Invalid cast from 'Float' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromDouble(Double value) {

        throw new InvalidCastException("Invalid cast from 'Double' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromDecimal(DecimalValue value) {

        throw new InvalidCastException("Invalid cast from 'Decimal' to 'DateTime'.");
    }

    public static DateTime toDateTimeFromDateTime(DateTime value) {
        // Returned as is, without copying.
        return value;
    }

    public static DateTime parseDateTime(String value) {
        // A null string gives new DateTime(0L). Other text is parsed with the current culture.
        if (value == null)
            return new DateTime(0L);

        return DateTime.parse(value, CultureInfo.current());
    }

    /**
     * Null gives a copy of DateTime.Default, which is a different default from the DateTime(0L)
     * that parseDateTime returns for a null string. Strings go through parseDateTime, so they use
     * the current culture, not the provider argument.
     */
    public static DateTime toDateTime(Object value, IFormatProvider provider) {

        if (value == null) {
            return ((DateTime) DateTime.Default.copyValue());
        }

        switch (getTypeCode(value)) {

        case BooleanClass:
            return toDateTimeFromBoolean((Boolean) value);
        case CharClass:
            return toDateTimeFromChar((Character) value);
        case ByteClass:
            return toDateTimeFromByte((Byte) value);
        case ShortClass:
            return toDateTimeFromInt16((Short) value);
        case IntClass:
            return toDateTimeFromInt32((Integer) value);
        case LongClass:
            return toDateTimeFromInt64((Long) value);
        case FloatClass:
            return toDateTimeFromSingle((Float) value);
        case DoubleClass:
            return toDateTimeFromDouble((Double) value);
        case DecimalClass:
            return toDateTimeFromDecimal((DecimalValue) value);
        case DateTimeClass:
            return toDateTimeFromDateTime((DateTime) value);
        case StringClass:
            return parseDateTime((String) value);
            
        case ObjectClass:
        default:
            // Unlisted classes go to ValueReader.readDateTime.
            return ((ValueReader) value).readDateTime(provider);
        }
    }

    public static byte[] toByteArrayFromBase64String(String base64String) throws FormatException {
        // A null result from Base64Codec.decode is taken as invalid input and reported as a
        // FormatException.
        byte[] bytes = Base64Codec.decode(base64String);
        if(bytes==null) throw new FormatException("The string contains invalid characters");
        return bytes;
    }

    public static String toBase64String(byte[] inArray) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        }
        // Encodes the whole array.
        return encodeBase64(inArray, 0, inArray.length);
    }
    public static String encodeBase64(byte[] inArray, int offset, int length) {
        if (inArray == null) {
            throw new ArgumentNullException("inArray");
        }
        // Offset and length must both be non-negative before the bounds test below can be trusted.
        if (offset < 0 || length < 0) {
            throw new ArgumentOutOfRangeException("offset < 0 || length < 0");
        }
        // Written as a subtraction so the test cannot overflow: with offset Integer.MAX_VALUE and
        // length 1, offset + length would wrap to a negative number and pass, whereas length -
        // length comparison here correctly rejects it.
        if (offset > inArray.length - length) {
            throw new ArgumentOutOfRangeException("offset + length > array.Length");
        }

        byte[] outArray = encodeBase64Bytes(inArray, offset, length);
        // Every output byte comes from the alphabet or is '=', all ASCII, so decoding as ASCII
        // maps each byte to one character.
        return CodePage.getASCII().decodeBytes(outArray);
    }
    /**
     * Does no argument checks of its own; encodeBase64 validates before calling. The offset
     * parameter is advanced as a local cursor.
     */
    public static byte[] encodeBase64Bytes(byte[] inArray, int offset, int length) {
        
        int i = 0;
        // n2 counts the full 3-byte groups and n3 the one or two bytes left over.
        int n2 = length / 3;
        int n3 = length % 3;
        // Output is four characters per started group of three, for example 5 bytes give (5 + 2) /
        // 3 * 4 = 8 characters.
        int len=(length != 0) ? ((length + 2) / 3 * 4) : 0;
        byte[] outArray = new byte[len];
        


        // Each group of three bytes becomes four 6-bit indexes. For example, "Man" (0x4D 0x61
        // 0x6E) gives indexes 19, 22, 5 and 46, which encode as "TWFu".
        for (int k = 0; k < n2; k++) {
            int b1 = inArray[offset++] & 0xFF;
            int b2 = inArray[offset++] & 0xFF;
            int b3 = inArray[offset++] & 0xFF;
            outArray[i++] = base64Alphabet[b1 >> 2];
            // Shifts bind tighter than & and & tighter than |, so this is ((b1 << 4) & 0x30) | (b2
            // >> 4): the low two bits of b1 joined to the high four bits of b2.
            outArray[i++] = base64Alphabet[(b1 << 4) & 0x30 | b2 >> 4];
            outArray[i++] = base64Alphabet[(b2 << 2) & 0x3C | b3 >> 6];
            outArray[i++] = base64Alphabet[b3 & 0x3F];

        }

        // pad the remaining one or two input bytes with '='
        if (n3 == 1) {
            // A single byte fills one full index and two bits of the next, followed by two '='
            // signs; "M" gives "TQ==".
            int b1 = inArray[offset++] & 0xFF;
            outArray[i++] = base64Alphabet[b1 >> 2];
            outArray[i++] = base64Alphabet[(b1 << 4) & 0x30];
            outArray[i++] = '=';
            outArray[i++] = '=';

        } else if (n3 == 2) {
            // Two bytes fill three indexes, followed by one '=' sign; "Ma" gives "TWE=".
            int b1 = inArray[offset++] & 0xFF;
            int b2 = inArray[offset++] & 0xFF;
            outArray[i++] = base64Alphabet[b1 >> 2];
            outArray[i++] = base64Alphabet[(b1 << 4) & 0x30 | b2 >> 4];
            outArray[i++] = base64Alphabet[(b2 << 2) & 0x3C];
            outArray[i++] = '=';

        }
        return outArray;
        
    }

    public static long toUInt32Checked(DecimalValue value) {
        // Applies the same range and half-to-even rounding as toUInt32FromDecimal.
        return toUInt32FromDecimal(value);
    }

    public static long toUInt64Fixed(DecimalValue value) {
        // Negative decimals throw, and the rest are limited to the long range, as in
        // toUInt64FromDecimal.
        return toUInt64FromDecimal(value);
    }

    /**
     * Reads an int under the number style: 512 for hexadecimal digits, any other style for decimal
     * digits.
     */
    public static int parseInt(String value, int style) {
        // Passes a null provider, so only the style value controls how the text is read.
        long parsed = Int64Text.parseAt(value, style, null);
        if ((style & 512) != 0) {
            // Any bit set above the low 32 bits means overflow, which includes a negative parse.
            // Up to 0xFFFFFFFF is accepted and reinterpreted, so a parsed 4294967295 becomes -1.
            if ((parsed >>> 32) != 0) {
                throw new OverflowException();
            }
            return (int) parsed;
        }
        // For decimal styles the signed int range applies; for example, 2147483648 throws.
        if (parsed < Integer.MIN_VALUE || parsed > Integer.MAX_VALUE) {
            throw new OverflowException();
        }
        return (int) parsed;
    }

    /**
     * Rounds half to even, like Convert.ToInt32.
     */
    public static int toInt(float value) {
        // As float literals the bounds round to 2^31 and -2^31, so the check accepts exactly the
        // floats whose rounded value fits an int. NaN is rejected first because the (int) cast
        // would otherwise turn it into 0 without an error.
        if (Float.isNaN(value) || value >= 2147483647.5f || value < -2147483648.5f) {
            throw new OverflowException();
        }
        return (int) Math.rint(value);
    }

    public static int toInt(boolean value) {
        // true gives 1 and false gives 0.
        return value ? 1 : 0;
    }

    public static byte[] decodeBase64(String s) {
        // A null string throws here; any other string goes through toByteArrayFromBase64String,
        // which raises FormatException for invalid input.
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        return toByteArrayFromBase64String(s);
    }
}
