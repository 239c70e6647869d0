package app.arrays.dynamic;

import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.DivideByZeroException;
import app.exceptions.FormatException;
import app.exceptions.InvalidCastException;
import app.exceptions.InvalidOperationException;
import app.exceptions.OverflowException;
import app.number.parse.DecimalFormatter;
import app.number.parse.IntBits;
import flags.Marker;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.core.base.lib.system.runtime.globalization.NumberFormatInfo;

@Marker
public class DecimalValue extends ValueBase<DecimalValue> implements ValueReader, Decoder, Comparable {

    public static final DecimalValue MinValue = new DecimalValue("-79228162514264337593543950335");
    public static final DecimalValue MaxValue = new DecimalValue("79228162514264337593543950335");
    public static final DecimalValue MinusOne = fromInt32(-1);
    public static final DecimalValue One = fromInt32(1);
    public static final DecimalValue Zero = fromInt32(0);
    private static final Set<DecimalValue> readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<DecimalValue, Boolean>());

    private static int precisionOf(BigDecimal value) {

        BigInteger integerValue = value.unscaledValue();
        boolean negative = integerValue.signum() == -1;
        String digits = integerValue.toString();
        int length = digits.length();
        return negative ? length - 1 : length;

    }

    static {

        // The result is discarded.
        DecimalValue.divideChecked(DecimalValue.MaxValue, DecimalValue.fromInt32(10));

        readOnlyValues.addAll(Arrays.asList(DecimalValue.MinValue, DecimalValue.MaxValue, DecimalValue.MinusOne, DecimalValue.One, DecimalValue.Zero));

    }

    private BigDecimal bigValue;

    public DecimalValue() {
        this.bigValue = BigDecimal.ZERO;
    }

    public DecimalValue(String s) {
        this.bigValue = new BigDecimal(s);

    }

    public DecimalValue(BigDecimal value) {

        if (value.compareTo(DecimalValue.MaxValue.bigValue) > 0 || value.compareTo(DecimalValue.MinValue.bigValue) < 0) {
            throw new OverflowException();
        }
        this.bigValue = value;
    }

    public DecimalValue(int [] bits){

        // Constructs a Decimal from an integer array containing a binary
        // representation. The bits argument must be a non-null integer
        // array with four elements. bits[0], bits[1], and bits[2] contain
        // the low, middle, and high 32 bits of the 96-bit integer part of
        // the Decimal. bits[3] contains the scale factor and sign of the
        // Decimal: bits 0-15 (the lower word) are unused; bits 16-23 contain
        // a value between 0 and 28, indicating the power of 10 to divide
        // the 96-bit integer part by to produce the Decimal value; bits 24-30
        // are unused; and finally bit 31 indicates the sign of the Decimal
        // value, 0 meaning non-negative and 1 meaning negative.

        if (bits == null) {
            throw new ArgumentNullException("Bits is a null reference");
        }

        if (GenericOperationsHelper.getDimensionLength(bits, 0) != 4) {
            throw new ArgumentRangeException("bits does not contain four values");
        }

        byte [] magnitude = new byte[12];
        byte [] scaleBytes = ByteConverter.intToBytes(bits[3]);

        boolean negative = (scaleBytes[3] >>> 31) != 0;
        byte intScale = scaleBytes[2];

        if (intScale > 28 || ((long)bits[3] & 0x7F00FFFF) != 0 )    {

            throw new ArgumentRangeException("Invalid bits[3]");

        }

        byte [] leftBits = ByteConverter.intToBytes(bits[0]);
        byte [] middleBits = ByteConverter.intToBytes(bits[1]);
        byte [] topBits = ByteConverter.intToBytes(bits[2]);

        magnitude[11] = leftBits[0];
        magnitude[10] = leftBits[1];
        magnitude[9] = leftBits[2];
        magnitude[8] = leftBits[3];
        magnitude[7] = middleBits[0];
        magnitude[6] = middleBits[1];
        magnitude[5] = middleBits[2];
        magnitude[4] = middleBits[3];
        magnitude[3] = topBits[0];
        magnitude[2] = topBits[1];
        magnitude[1] = topBits[2];
        magnitude[0] = topBits[3];

        // A set sign bit means negative

        BigInteger integerValue = new BigInteger(negative ? -1 : 1, magnitude);

        this.bigValue = new BigDecimal(integerValue, intScale);

    }

    public static float toSingle(DecimalValue d) {
        return d.bigValue.floatValue();
    }

    public static boolean valuesEqual(DecimalValue d1, DecimalValue d2) {
        if (DecimalValue.compareValues(d1,d2)!=0) {
            int [] v1=DecimalValue.toBits(d1);
            int [] v2=DecimalValue.toBits(d2);
            return (  (v1[0]==v2[0]) &&
                    (v1[1]==v2[1]) &&
                    (v1[2]==v2[2]) &&
                    (v1[3]==v2[3])
            );
        }
        return true;
    }

    public static boolean isLess(DecimalValue lhs, DecimalValue rhs) {
        if (lhs != null && rhs != null) {
            return DecimalValue.compareValues(lhs, rhs) < 0;
        }
        return false;
    }

    public static long toUInt64(DecimalValue value) {

        if (DecimalValue.isGreater(value,new DecimalValue("18446744073709551615")) ||
                DecimalValue.isLess(value,DecimalValue.fromInt64Scale20(0))) {

            throw new OverflowException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        }

        return DecimalValue.truncate(value).bigValue.longValue();

    }

    public static DecimalValue divide(DecimalValue lhs, DecimalValue rhs) {
        if (lhs == null || rhs == null) {
            return null;
        }

        if (rhs.isZero()) {
            throw new DivideByZeroException();
        }

        if (lhs.isZero()) {
            return DecimalValue.Zero;
        }

        // The scale of the quotient is limited to 28
        BigDecimal quotient = lhs.bigValue.divide(rhs.bigValue, 28,
                BigDecimal.ROUND_HALF_UP);

        // Remove the zeros to the right of the decimal point
        quotient = quotient.stripTrailingZeros();

        // A negative scale is brought back to 0
        if (quotient.scale() < 0) {
            quotient = quotient.setScale(0, BigDecimal.ROUND_HALF_UP);
        }

        return DecimalValue.fromBigDecimal(quotient);
    }

    public static DecimalValue trimTrailingZeros(DecimalValue d) {

        BigDecimal temp = d.bigValue;
        String output = temp.toPlainString();
        String decimalPoint = CultureInfo.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator();

        while (output.endsWith("0") && output.indexOf(decimalPoint) != -1) {

            int currentScale = temp.scale();
            temp = temp.setScale(currentScale - 1);
            output = temp.toPlainString();

        }

        return new DecimalValue(temp);
    }

    public static DecimalValue fromInt16( short value) {
        return DecimalValue.fromInt32((int)value);
    }

    public static boolean isGreater(DecimalValue lhs, DecimalValue  rhs) {
        if (lhs != null && rhs != null) {
            return DecimalValue.compareValues(lhs,rhs) > 0;
        }
        return false;
    }

    public static DecimalValue fromLongScale10( long value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 10) {
            temp = temp.setScale(10, BigDecimal.ROUND_HALF_UP);
        }

        return new DecimalValue(temp);
    }

    public static DecimalValue truncateScale0( DecimalValue a) {
        // Rounds towards negative infinity to scale 0
        BigDecimal temp = (a.bigValue).divide(BigDecimal.valueOf(1L), 0, BigDecimal.ROUND_FLOOR);
        return new DecimalValue(temp);

    }

    public static DecimalValue negate( DecimalValue a) {
        return new DecimalValue(a.bigValue.negate());
    }

    public static DecimalValue fromInt64( long value) {
        return DecimalValue.fromInt64Scale19(value);
    }

    public static DecimalValue divideChecked(DecimalValue d1, DecimalValue d2) {
        return DecimalValue.divide(d1, d2);
    }

    public static DecimalValue fromSingle( float value) {
        return DecimalValue.fromSingleChecked(value);
    }

    public static short toInt16( DecimalValue value) {

        if (DecimalValue.isGreater(value, DecimalValue.fromInt32(Short.MAX_VALUE)) ||
                DecimalValue.isLess(value, DecimalValue.fromInt32(Short.MIN_VALUE))) {

            throw new OverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }

        return DecimalValue.truncate(value).bigValue.shortValue();

    }

    public static DecimalValue fromInt32( int value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 10) {
            temp = temp.setScale(10, BigDecimal.ROUND_HALF_UP);
        }

        return new DecimalValue(temp);
    }

    public static boolean isLessOrEqual(DecimalValue lhs, DecimalValue  rhs) {
        if (lhs != null && rhs  != null) {
            return DecimalValue.compareValues(lhs , rhs ) <= 0;
        }
        return false;
    }

    public static DecimalValue add(DecimalValue lhs, DecimalValue  rhs) {
         return DecimalValue.addValues(lhs , rhs );
    }

    public static boolean isGreaterOrEqual(DecimalValue lhs, DecimalValue rhs) {
        if (lhs != null && rhs != null) {
            return DecimalValue.compareValues(lhs, rhs) >= 0;
        }
        return false;
    }

    public static DecimalValue fromInt64Scale19(long value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 19) {
            temp = temp.setScale(19, BigDecimal.ROUND_HALF_UP);
        }

        return new DecimalValue(temp);
    }

    public static DecimalValue fromBigDecimal( BigDecimal bigDecimal) {

        int scale = bigDecimal != null ? bigDecimal.scale() : 0;
        int precision = bigDecimal == null ? 0 : DecimalValue.precisionOf(bigDecimal);

        if (bigDecimal == null) {
            return new DecimalValue();
        } else if(precision <= 0 || precision == scale){
            bigDecimal = bigDecimal.setScale(28, BigDecimal.ROUND_HALF_UP);
        } else if(precision > 29 && scale >= precision - 29){
            // Very long values: keep at most 29 digits, (precision - scale) of them before the decimal point
            int maxScale = 29 - (precision - scale);
            bigDecimal = bigDecimal.setScale(maxScale, BigDecimal.ROUND_HALF_UP);
        } else if(scale > 28){
            // Limit the scale to 28
            bigDecimal = bigDecimal.setScale(28, BigDecimal.ROUND_HALF_UP);
        }

        return new DecimalValue(bigDecimal);
    }

    public static DecimalValue fromDoubleChecked(double value) {

        if (Double.isNaN(value) || DoubleUtils.isNegativeInfinity(value) || DoubleUtils.isPositiveInfinity(value) ||
                value > Double.MAX_VALUE || value < -1 * Double.MAX_VALUE) {
            throw new OverflowException(SystemStrings.formatString("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        }

        BigDecimal temp = new BigDecimal(value);

        int scale = temp.scale();
        int precision = DecimalValue.precisionOf(temp);

        if (scale > precision) {

            // The exact binary expansion of a double can carry many insignificant
            // digits after the decimal point; these are rounded away here.
            if (precision > 29) {

                int maxScale = 15 - (precision - scale);
                temp = temp.setScale(maxScale, BigDecimal.ROUND_HALF_UP);

                if (temp.scale() > 28) {
                    // Limit the scale to 28
                    int toRemove = temp.scale() - 28;
                    temp = temp.setScale(temp.scale() - toRemove, BigDecimal.ROUND_HALF_UP);
                }

            }

        } else if (precision > 15) {

            // Keep at most 15 significant digits
            int maxScale = 15 - (precision - scale);
            temp = temp.setScale(maxScale, BigDecimal.ROUND_HALF_UP);

        }

        if (temp.compareTo(DecimalValue.MaxValue.bigValue) > 0 || temp.compareTo(DecimalValue.MinValue.bigValue) < 0) {
            throw new OverflowException();
        }

        return DecimalValue.trimTrailingZeros(new DecimalValue(temp));

    }

    public static DecimalValue fromByte( byte value) {
        return DecimalValue.fromInt32(value);
    }

    public static DecimalValue fromUInt16( int value) {
        return DecimalValue.fromInt32(value & 0xFFFF);
    }

    public static DecimalValue fromInt64Scale20(long value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 20) {
            temp = temp.setScale(20, BigDecimal.ROUND_HALF_UP);
        }

        return new DecimalValue(temp);
    }

    public static int toInt32( DecimalValue value) {

        if (DecimalValue.isGreater(value, DecimalValue.fromInt32(Integer.MAX_VALUE)) ||
                DecimalValue.isLess(value, DecimalValue.fromInt32(Integer.MIN_VALUE))) {

            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }

        return DecimalValue.truncate(value).bigValue.intValue();

    }

    private static boolean tryParseStyle(String string, int style, IPAddress provider, DecimalValue [] result) {

        NumberFormatInfo numfmt;

        if (provider == null) {
            numfmt = NumberFormatInfo.getInvariantInfo();
        } else {
            numfmt = NumberFormatInfo.getInstance(provider);
        }

        // Remove all null chars ('\0') and trim leading and trailing white space
        string = SystemStrings.trim((SystemStrings.contains(string, "\u0000")) ? SystemStrings.replaceValue(string, "\u0000", "") : string);

        // Style-specific clean-up of group separators, currency symbol and parenthesized negatives

        switch (style) {

        case 7:
        case 167:

            if((SystemStrings.indexOfString(string, numfmt.getNumberGroupSeparator())) != -1){
                string = SystemStrings.replaceValue(string, numfmt.getNumberGroupSeparator(), "");
            }

            break;

        case 111:

            if(string.startsWith("(") && string.endsWith(")")) {

                string = SystemStrings.substring(string,1,string.length() - 2);
                string = SystemStrings.trim(string);

                string = numfmt.getNegativeSign() + string;

            }

            if((SystemStrings.indexOfString(string, numfmt.getNumberGroupSeparator())) != -1
                    && numfmt.getNumberGroupSeparator() != numfmt.getNumberDecimalSeparator()){
                string = SystemStrings.replaceValue(string, numfmt.getNumberGroupSeparator(), "");
            }

            break;

        case 383:

            if (SystemStrings.indexOfString(string, numfmt.getCurrencySymbol()) != -1) {
                string = SystemStrings.trim(SystemStrings.replaceValue(string, numfmt.getCurrencySymbol(), ""));
            }

            if(string.startsWith("(") && string.endsWith(")")) {

                string = SystemStrings.substring(string,1,string.length() - 2);
                string = SystemStrings.trim(string);

                string = numfmt.getNegativeSign() + string;

            }

            if((SystemStrings.indexOfString(string, numfmt.getNumberGroupSeparator())) != -1){
                string = SystemStrings.replaceValue(string, numfmt.getNumberGroupSeparator(), "");
            }

            break;
        }

        boolean parsingCurrency = (style & 0x100) != 0;
        boolean parsingNumber = (style & 0x20) != 0;

        String decSep;      // String representation of Decimal separator

        try{

            if (!parsingNumber)
            {

                decSep = parsingCurrency ? numfmt.getDecimalSeparator() : numfmt.getNumberDecimalSeparator();

                if (SystemStrings.contains(string, decSep))
                {
                    throw new FormatException(); //Unparseable
                }

            } else {

                // Replace the decimal separator with '.' so BigDecimal can parse it

                String tempDecSep = parsingCurrency ? numfmt.getDecimalSeparator() : numfmt.getNumberDecimalSeparator();
                if (SystemStrings.indexOfString(string, tempDecSep) != -1)
                {
                    string = SystemStrings.replaceValue(string, tempDecSep, ".");
                }

            }

            java.math.BigDecimal temp = new java.math.BigDecimal(string);

            if (temp.compareTo(DecimalValue.MaxValue.bigValue) > 0 ||temp.compareTo(DecimalValue.MinValue.bigValue) < 0)
            {
                throw new OverflowException();
            }
            else
            {
                result[0]=DecimalValue.fromBigDecimal(temp);
                return true;
            }

        }catch(java.lang.NumberFormatException exception){

            throw new FormatException(exception.getMessage());

        }
    }

    public static DecimalValue parseWithProvider( String s, IPAddress provider) {
        return DecimalValue.parseStyled(s, 111, provider);
    }

    public static DecimalValue fromDouble( double value) {
        return DecimalValue.fromDoubleChecked(value);
    }

    public static byte toByte( DecimalValue value) {

        if (DecimalValue.isGreater(value, DecimalValue.fromInt32(255)) ||
                DecimalValue.isLess(value, DecimalValue.Zero)) {

            throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }

        return DecimalValue.truncate(value).bigValue.byteValue();

    }

    public static int toUInt16( DecimalValue value) {

        if (DecimalValue.isGreater(value,DecimalValue.fromInt32(65535)) ||
                DecimalValue.isLess(value,DecimalValue.fromInt32(0))) {

            throw new OverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        return DecimalValue.truncate(value).bigValue.shortValue() & 0xffff;

    }

    public static long toInt64( DecimalValue value) {

        if (DecimalValue.isGreater(value, DecimalValue.fromInt64Scale19(Long.MAX_VALUE)) ||
                DecimalValue.isLess(value, DecimalValue.fromInt64Scale19(Long.MIN_VALUE))) {

            throw new OverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }

        return DecimalValue.truncate(value).bigValue.longValue();
    }

    public static DecimalValue parseStyled( String s, int style, IPAddress provider) {

        if (s == null) {
            throw new ArgumentNullException("s");
        }

        // Hexadecimal input is not supported
        if ((style & 0x200) != 0){
            throw new ArgumentRangeException("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        }

        DecimalValue [] result = new DecimalValue[1];
        result[0] = null;

        DecimalValue.tryParseStyle(s, style, provider, result);

        return result[0];

    }

    public static DecimalValue fromUInt64( long value) {
        return DecimalValue.fromInt64Scale20(value);
    }

    public static DecimalValue fromSingleChecked( float value) {

        if ((value >= Float.MAX_VALUE) || (value < -1 * Float.MAX_VALUE) ||
                Float.isNaN(value) || FloatMath.isNegativeInfinity(value) || FloatMath.isPositiveInfinity(value)) {

            throw new OverflowException(SystemStrings.formatString("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        }

        BigDecimal temp = new BigDecimal(value);


        int scale = temp.scale();
        int precision = DecimalValue.precisionOf(temp);


        if (scale > precision) {

            // The exact binary expansion of a float can carry many insignificant
            // digits after the decimal point; these are rounded away here.
            if (precision > 29) {

                int maxScale = 7 - (precision - scale);
                temp = temp.setScale(maxScale, BigDecimal.ROUND_HALF_UP);

                if (temp.scale() > 28) {
                    // Limit the scale to 28
                    int toRemove = temp.scale() - 28;
                    temp = temp.setScale(temp.scale() - toRemove, BigDecimal.ROUND_HALF_UP);
                }
            }

        } else if (precision > 7) {

            // Keep at most 7 significant digits
            int maxScale = 7 - (precision - scale);
            temp = temp.setScale(maxScale, BigDecimal.ROUND_HALF_UP);

        }

        return DecimalValue.trimTrailingZeros(new DecimalValue(temp));
    }

    public static DecimalValue truncate( DecimalValue value) {
        return DecimalValue.isGreater(value, DecimalValue.Zero) ? (DecimalValue.truncateScale0(value)) : (DecimalValue.negate(DecimalValue.truncateScale0(DecimalValue.negate(value))));
    }

    public static boolean notEquals( DecimalValue left,  DecimalValue right) {
        return !DecimalValue.equalsSafe(left, right);
    }

    public static DecimalValue parse( String s) {
        return DecimalValue.parseStyled(s, 111, null);
    }

    public static char toChar( DecimalValue value) {

        if (DecimalValue.isGreater(value, DecimalValue.fromInt32(Character.MAX_VALUE)) ||
                DecimalValue.isLess(value, DecimalValue.fromInt64Scale19(Character.MIN_VALUE))) {

            throw new OverflowException("Value was either too large or too small for an Char.");
        }

        return (char) (int) value.bigValue.longValue();

    }

    public static int compareValues( DecimalValue d1, DecimalValue d2) {
        return d1.bigValue.compareTo(d2.bigValue);
    }

    public static long toUInt32( DecimalValue value) {

        if (DecimalValue.isGreater(value, DecimalValue.fromLongScale10(4294967295L)) ||
                DecimalValue.isLess(value, DecimalValue.fromLongScale10(0))) {

            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return 0xFFFFFFFFL & DecimalValue.truncate(value).bigValue.intValue();
    }

    public static DecimalValue fromUInt32( long value) {
        return DecimalValue.fromLongScale10(value);
    }

    public static boolean equalsSafe( DecimalValue lhs,  DecimalValue rhs ){
        if (lhs == null || rhs == null) {
            return false;
        }
        return DecimalValue.valuesEqual(lhs,rhs);
    }

    public static double toDouble( DecimalValue value) {
        return value.bigValue.doubleValue();
    }

    public static DecimalValue fromInt32Wrapper( int value) {
        return DecimalValue.fromInt32(value);
    }

    public static DecimalValue fromUnsignedByte( byte value) {
        return DecimalValue.fromInt32(value & 0xFF);
    }

    public static DecimalValue addValues( DecimalValue d1, DecimalValue d2) {

        if (d1 != null && d2 != null) {
            BigDecimal temp = (d1.bigValue).add (d2.bigValue);
            return DecimalValue.fromBigDecimal(temp);
        }
        return null;
    }

    public static DecimalValue fromChar( char value) {
        return DecimalValue.fromInt32(value);
    }

    // Converts a Decimal to an integer array containing a binary representation.

    public static int[] toBits( DecimalValue d) {

        int[] bits = new int[4];

        boolean negative;

        if(DecimalValue.isLess(d,DecimalValue.Zero)) {
            negative = true;
            d = DecimalValue.negate(d);
        } else {
            negative = false;
        }

        BigDecimal bigValue = d.bigValue;
        int bigScale = bigValue.scale();

        // A negative scale is brought back to 0

        if (bigScale < 0) {
            bigValue = bigValue.setScale(0);
            bigScale = 0;
        }

        byte [] magnitude = bigValue.unscaledValue().toByteArray();
        byte [] integer = new byte[12];

        int smallIndex = magnitude.length - 1;
        int largeIndex = 11;

        // Copy the least significant bytes of the magnitude into the end of the 12-byte buffer
        while (largeIndex >= 0) {
            int nextIndex = smallIndex - 1;
            integer[largeIndex] = magnitude[smallIndex];
            if (nextIndex < 0) {
                break;
            }
            largeIndex--;
            smallIndex = nextIndex;
        }

        byte [] scaleShiftBypes = new byte[4];

        // The scale goes into bits 16-23 of bits[3]

        if (bigScale > 0) {
            scaleShiftBypes[1] = (byte) bigScale;
        }

        // The sign goes into the highest bit of bits[3]

        if (negative) {
            scaleShiftBypes[0] = -128;
        }

        // Staging space for the three ints of the 96-bit integer part.

        byte [] high = new byte[4];
        byte [] medium = new byte[4];
        byte [] low = new byte[4];

        low[3] = integer[11];
        low[2] = integer[10];
        low[1] = integer[9];
        low[0] = integer[8];

        medium[3] = integer[7];
        medium[2] = integer[6];
        medium[1] = integer[5];
        medium[0] = integer[4];

        high[3] = integer[3];
        high[2] = integer[2];
        high[1] = integer[1];
        high[0] = integer[0];

        bits[0] = IntBits.bytesToInt(low,0,false);
        bits[1] = IntBits.bytesToInt(medium,0,false);
        bits[2] = IntBits.bytesToInt(high,0,false);
        bits[3] = IntBits.bytesToInt(scaleShiftBypes,0,false);

        return bits;
    }

    @Override
    public void accept(Object newVale) {
        copyTo((DecimalValue)newVale);
    }

    @Override
    public DecimalValue readObject(IPAddress provider) {
        return this;
    }

    @Override
    public byte readByte(IPAddress provider) {
        return Converter.toSByteFromDecimal(this);
    }


    public boolean equalsValue(DecimalValue other) {
        return valuesEqual(other,this);
    }

    @Override
    public boolean readBoolean(IPAddress provider) {
        return Converter.toBooleanFromDecimal(this);
    }


    @Override
    public float readFloat(IPAddress provider) {
        return Converter.toSingleFromDecimal(this);
    }

    @Override
    public DateTime readDateTime(IPAddress provider) {
        throw new InvalidCastException();
    }

    @Override
    public long readLong(IPAddress provider) {
        return Converter.toInt64FromDecimal(this);
    }

    @Override
    public char readChar(IPAddress provider) {
        throw new InvalidCastException();
    }

    @Override
    public String decode( String format, IPAddress provider) {
        return DecimalFormatter.format(format, this, provider);
    }

    @Override
    public short readShort(IPAddress provider) {
        return Converter.toInt16FromDecimal(this);
    }

    @Override
    public int readInt(IPAddress provider) {
        return Converter.toInt32FromDecimal(this);
    }

    @Override
    public byte readTag(IPAddress provider) {
        return Converter.toByteFromDecimal(this);
    }

    /**
     * A copy of this value, so that each holder gets its own; see ValueSource.
     */
    @Override
    public Object get() {
        return cloneValue();
    }

    @Override
    public Object clone ( ) {
        return cloneValue();
    }

    @Override
    public int compareTo( Object obj) {
        return compareValue((DecimalValue) obj);
    }

    @Override
    public boolean equals( Object value) {

        if (!(value instanceof DecimalValue)) {
            if (value instanceof Integer) {
                return equalsValue(DecimalValue.fromInt32(Converter.toInt32(value)));
            } else if (value instanceof  Long) {
                return equalsValue(DecimalValue.fromInt64Scale19(Converter.toInt64(value)));
            } else if (value instanceof  Double) {
                return equalsValue( DecimalValue.fromDoubleChecked(Converter.toDouble(value)));
            }
            return false;
        }
        return valuesEqual((DecimalValue)value, this);
    }

    @Override
    public int hashCode( ) {
        return bigValue.hashCode();
    }

    @Override
    public long readVarLong(IPAddress provider) {
        return Converter.toUInt64FromDecimal(this);
    }

    @Override
    public long readFixedLong(IPAddress provider) {
        return Converter.toUInt64Fixed(this);
    }

    public boolean isZero ( ) {
        return equalsValue(DecimalValue.Zero);
    }

    public int compareValue( DecimalValue value) {
        return DecimalValue.compareValues(this,value);
    }

    public DecimalValue cloneValue( ) {
        DecimalValue newValue=new DecimalValue();
        copyTo(newValue);
        return newValue;
    }

    @Override
    public int readUnsignedInt(IPAddress provider) {
        return (int) Converter.toUInt32Checked(this);
    }

    @Override
    public double readDouble(IPAddress provider) {
        return Converter.toDoubleFromDecimal(this);
    }

    public void copyTo( DecimalValue value) {

        if (DecimalValue.readOnlyValues.contains(value)) {
            throw new InvalidOperationException("Cannot clone into read-only value");
        }
        value.bigValue = this.bigValue;
    }

    @Override
    public String readText(IPAddress provider) {
        return decode("G", provider);
    }

    @Override
    public String toString() {
        return decode("G",  null);
    }

    public Object cloneObject() {
        return cloneValue();
    }
}
