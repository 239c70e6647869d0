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
public class FontSource extends ValueBase<FontSource> implements ValueReader, Decoder, Comparable {

    public static final FontSource MinValue = new FontSource("-79228162514264337593543950335");
    public static final FontSource MaxValue = new FontSource("79228162514264337593543950335");
    public static final FontSource MinusOne = fromInt32(-1);
    public static final FontSource One = fromInt32(1);
    public static final FontSource Zero = fromInt32(0);
    private static final Set<FontSource> readOnlyValues = Collections.newSetFromMap(new IdentityHashMap<FontSource, Boolean>());

    private static int precisionOf(BigDecimal value) {

        BigInteger integerValue = value.unscaledValue();
        boolean negative = integerValue.signum() == -1;
        String digits = integerValue.toString();
        int length = digits.length();
        return negative ? length - 1 : length;

    }

    static {

        // The result is discarded.
        FontSource.divideChecked(FontSource.MaxValue, FontSource.fromInt32(10));

        readOnlyValues.addAll(Arrays.asList(FontSource.MinValue, FontSource.MaxValue, FontSource.MinusOne, FontSource.One, FontSource.Zero));

    }

    private BigDecimal bigValue;

    public FontSource() {
        this.bigValue = BigDecimal.ZERO;
    }

    public FontSource(String s) {
        this.bigValue = new BigDecimal(s);

    }

    public FontSource(BigDecimal value) {

        if (value.compareTo(FontSource.MaxValue.bigValue) > 0 || value.compareTo(FontSource.MinValue.bigValue) < 0) {
            throw new OverflowException();
        }
        this.bigValue = value;
    }

    public FontSource(int [] bits){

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

    public static float toSingle(FontSource d) {
        return d.bigValue.floatValue();
    }

    public static boolean valuesEqual(FontSource d1, FontSource d2) {
        if (FontSource.compareValues(d1,d2)!=0) {
            int [] v1=FontSource.toBits(d1);
            int [] v2=FontSource.toBits(d2);
            return (  (v1[0]==v2[0]) &&
                    (v1[1]==v2[1]) &&
                    (v1[2]==v2[2]) &&
                    (v1[3]==v2[3])
            );
        }
        return true;
    }

    public static boolean isLess(FontSource lhs, FontSource rhs) {
        if (lhs != null && rhs != null) {
            return FontSource.compareValues(lhs, rhs) < 0;
        }
        return false;
    }

    public static long toUInt64(FontSource value) {

        if (FontSource.isGreater(value,new FontSource("18446744073709551615")) ||
                FontSource.isLess(value,FontSource.fromInt64Scale20(0))) {

            throw new OverflowException("Value is greater than UInt64.MaxValue or less than UInt64.MinValue");
        }

        return FontSource.truncate(value).bigValue.longValue();

    }

    public static FontSource divide(FontSource lhs, FontSource rhs) {
        if (lhs == null || rhs == null) {
            return null;
        }

        if (rhs.isZero()) {
            throw new DivideByZeroException();
        }

        if (lhs.isZero()) {
            return FontSource.Zero;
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

        return FontSource.fromBigDecimal(quotient);
    }

    public static FontSource trimTrailingZeros(FontSource d) {

        BigDecimal temp = d.bigValue;
        String output = temp.toPlainString();
        String decimalPoint = CultureInfo.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator();

        while (output.endsWith("0") && output.indexOf(decimalPoint) != -1) {

            int currentScale = temp.scale();
            temp = temp.setScale(currentScale - 1);
            output = temp.toPlainString();

        }

        return new FontSource(temp);
    }

    public static FontSource fromInt16( short value) {
        return FontSource.fromInt32((int)value);
    }

    public static boolean isGreater(FontSource lhs, FontSource  rhs) {
        if (lhs != null && rhs != null) {
            return FontSource.compareValues(lhs,rhs) > 0;
        }
        return false;
    }

    public static FontSource fromLongScale10( long value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 10) {
            temp = temp.setScale(10, BigDecimal.ROUND_HALF_UP);
        }

        return new FontSource(temp);
    }

    public static FontSource truncateScale0( FontSource a) {
        // Rounds towards negative infinity to scale 0
        BigDecimal temp = (a.bigValue).divide(BigDecimal.valueOf(1L), 0, BigDecimal.ROUND_FLOOR);
        return new FontSource(temp);

    }

    public static FontSource negate( FontSource a) {
        return new FontSource(a.bigValue.negate());
    }

    public static FontSource fromInt64( long value) {
        return FontSource.fromInt64Scale19(value);
    }

    public static FontSource divideChecked(FontSource d1, FontSource d2) {
        return FontSource.divide(d1, d2);
    }

    public static FontSource fromSingle( float value) {
        return FontSource.fromSingleChecked(value);
    }

    public static short toInt16( FontSource value) {

        if (FontSource.isGreater(value, FontSource.fromInt32(Short.MAX_VALUE)) ||
                FontSource.isLess(value, FontSource.fromInt32(Short.MIN_VALUE))) {

            throw new OverflowException("Value is greater than Int16.MaxValue or less than Int16.MinValue");
        }

        return FontSource.truncate(value).bigValue.shortValue();

    }

    public static FontSource fromInt32( int value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 10) {
            temp = temp.setScale(10, BigDecimal.ROUND_HALF_UP);
        }

        return new FontSource(temp);
    }

    public static boolean isLessOrEqual(FontSource lhs, FontSource  rhs) {
        if (lhs != null && rhs  != null) {
            return FontSource.compareValues(lhs , rhs ) <= 0;
        }
        return false;
    }

    public static FontSource add(FontSource lhs, FontSource  rhs) {
         return FontSource.addValues(lhs , rhs );
    }

    public static boolean isGreaterOrEqual(FontSource lhs, FontSource rhs) {
        if (lhs != null && rhs != null) {
            return FontSource.compareValues(lhs, rhs) >= 0;
        }
        return false;
    }

    public static FontSource fromInt64Scale19(long value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 19) {
            temp = temp.setScale(19, BigDecimal.ROUND_HALF_UP);
        }

        return new FontSource(temp);
    }

    public static FontSource fromBigDecimal( BigDecimal bigDecimal) {

        int scale = bigDecimal != null ? bigDecimal.scale() : 0;
        int precision = bigDecimal == null ? 0 : FontSource.precisionOf(bigDecimal);

        if (bigDecimal == null) {
            return new FontSource();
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

        return new FontSource(bigDecimal);
    }

    public static FontSource fromDoubleChecked(double value) {

        if (Double.isNaN(value) || DoubleUtils.isNegativeInfinity(value) || DoubleUtils.isPositiveInfinity(value) ||
                value > Double.MAX_VALUE || value < -1 * Double.MAX_VALUE) {
            throw new OverflowException(SystemStrings.formatString("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        }

        BigDecimal temp = new BigDecimal(value);

        int scale = temp.scale();
        int precision = FontSource.precisionOf(temp);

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

        if (temp.compareTo(FontSource.MaxValue.bigValue) > 0 || temp.compareTo(FontSource.MinValue.bigValue) < 0) {
            throw new OverflowException();
        }

        return FontSource.trimTrailingZeros(new FontSource(temp));

    }

    public static FontSource fromByte( byte value) {
        return FontSource.fromInt32(value);
    }

    public static FontSource fromUInt16( int value) {
        return FontSource.fromInt32(value & 0xFFFF);
    }

    public static FontSource fromInt64Scale20(long value) {

        BigDecimal temp = new BigDecimal(value);

        if (temp.scale() > 20) {
            temp = temp.setScale(20, BigDecimal.ROUND_HALF_UP);
        }

        return new FontSource(temp);
    }

    public static int toInt32( FontSource value) {

        if (FontSource.isGreater(value, FontSource.fromInt32(Integer.MAX_VALUE)) ||
                FontSource.isLess(value, FontSource.fromInt32(Integer.MIN_VALUE))) {

            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }

        return FontSource.truncate(value).bigValue.intValue();

    }

    private static boolean tryParseStyle(String string, int style, IPAddress provider, FontSource [] result) {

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

            if (temp.compareTo(FontSource.MaxValue.bigValue) > 0 ||temp.compareTo(FontSource.MinValue.bigValue) < 0)
            {
                throw new OverflowException();
            }
            else
            {
                result[0]=FontSource.fromBigDecimal(temp);
                return true;
            }

        }catch(java.lang.NumberFormatException exception){

            throw new FormatException(exception.getMessage());

        }
    }

    public static FontSource parseWithProvider( String s, IPAddress provider) {
        return FontSource.parseStyled(s, 111, provider);
    }

    public static FontSource fromDouble( double value) {
        return FontSource.fromDoubleChecked(value);
    }

    public static byte toByte( FontSource value) {

        if (FontSource.isGreater(value, FontSource.fromInt32(255)) ||
                FontSource.isLess(value, FontSource.Zero)) {

            throw new OverflowException("Value is greater than Byte.MaxValue or less than Byte.MinValue");
        }

        return (byte) FontSource.truncate(value).bigValue.byteValue();

    }

    public static int toUInt16( FontSource value) {

        if (FontSource.isGreater(value,FontSource.fromInt32(65535)) ||
                FontSource.isLess(value,FontSource.fromInt32(0))) {

            throw new OverflowException("Value is greater than UInt16.MaxValue or less than UInt16.MinValue");
        }
        return FontSource.truncate(value).bigValue.shortValue() & 0xffff;

    }

    public static long toInt64( FontSource value) {

        if (FontSource.isGreater(value, FontSource.fromInt64Scale19(Long.MAX_VALUE)) ||
                FontSource.isLess(value, FontSource.fromInt64Scale19(Long.MIN_VALUE))) {

            throw new OverflowException("Value is greater than Int64.MaxValue or less than Int64.MinValue");
        }

        return FontSource.truncate(value).bigValue.longValue();
    }

    public static FontSource parseStyled( String s, int style, IPAddress provider) {

        if (s == null) {
            throw new ArgumentNullException("s");
        }

        // Hexadecimal input is not supported
        if ((style & 0x200) != 0){
            throw new ArgumentRangeException("Decimal.TryParse does not accept AllowHexSpecifier", "style");
        }

        FontSource [] result = new FontSource[1];
        result[0] = null;

        FontSource.tryParseStyle(s, style, provider, result);

        return result[0];

    }

    public static FontSource fromUInt64( long value) {
        return FontSource.fromInt64Scale20(value);
    }

    public static FontSource fromSingleChecked( float value) {

        if ((value >= Float.MAX_VALUE) || (value < -1 * Float.MAX_VALUE) ||
                Float.isNaN(value) || FloatMath.isNegativeInfinity(value) || FloatMath.isPositiveInfinity(value)) {

            throw new OverflowException(SystemStrings.formatString("Value {0} is greater than Decimal.MaxValue or less than Decimal.MinValue", value));
        }

        BigDecimal temp = new BigDecimal(value);


        int scale = temp.scale();
        int precision = FontSource.precisionOf(temp);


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

        return FontSource.trimTrailingZeros(new FontSource(temp));
    }

    public static FontSource truncate( FontSource value) {
        return FontSource.isGreater(value, FontSource.Zero) ? (FontSource.truncateScale0(value)) : (FontSource.negate(FontSource.truncateScale0(FontSource.negate(value))));
    }

    public static boolean notEquals( FontSource left,  FontSource right) {
        return !FontSource.equalsSafe(left, right);
    }

    public static FontSource parse( String s) {
        return FontSource.parseStyled(s, 111, null);
    }

    public static char toChar( FontSource value) {

        if (FontSource.isGreater(value, FontSource.fromInt32(Character.MAX_VALUE)) ||
                FontSource.isLess(value, FontSource.fromInt64Scale19(Character.MIN_VALUE))) {

            throw new OverflowException("Value was either too large or too small for an Char.");
        }

        return (char) (int) value.bigValue.longValue();

    }

    public static int compareValues( FontSource d1, FontSource d2) {
        return d1.bigValue.compareTo(d2.bigValue);
    }

    public static long toUInt32( FontSource value) {

        if (FontSource.isGreater(value, FontSource.fromLongScale10(4294967295L)) ||
                FontSource.isLess(value, FontSource.fromLongScale10(0))) {

            throw new OverflowException("Value is greater than Int32.MaxValue or less than Int32.MinValue");
        }
        return 0xFFFFFFFFL & FontSource.truncate(value).bigValue.intValue();
    }

    public static FontSource fromUInt32( long value) {
        return FontSource.fromLongScale10(value);
    }

    public static boolean equalsSafe( FontSource lhs,  FontSource rhs ){
        if (lhs == null || rhs == null) {
            return false;
        }
        return FontSource.valuesEqual(lhs,rhs);
    }

    public static double toDouble( FontSource value) {
        return value.bigValue.doubleValue();
    }

    public static FontSource fromInt32Wrapper( int value) {
        return FontSource.fromInt32(value);
    }

    public static FontSource fromUnsignedByte( byte value) {
        return FontSource.fromInt32(value & 0xFF);
    }

    public static FontSource addValues( FontSource d1, FontSource d2) {

        if (d1 != null && d2 != null) {
            BigDecimal temp = (d1.bigValue).add (d2.bigValue);
            return FontSource.fromBigDecimal(temp);
        }
        return null;
    }

    public static FontSource fromChar( char value) {
        return FontSource.fromInt32(value);
    }

    // Converts a Decimal to an integer array containing a binary representation.

    public static int[] toBits( FontSource d) {

        int[] bits = new int[4];

        boolean negative;

        if(FontSource.isLess(d,FontSource.Zero)) {
            negative = true;
            d = FontSource.negate(d);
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
        copyTo((FontSource)newVale);
    }

    @Override
    public FontSource readObject(IPAddress provider) {
        return this;
    }

    @Override
    public byte readByte(IPAddress provider) {
        return Converter.toSByteFromDecimal(this);
    }


    public boolean equalsValue(FontSource other) {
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

    @Override
    public Object clone ( ) {
        return cloneValue();
    }

    @Override
    public int compareTo( Object obj) {
        return compareValue((FontSource) obj);
    }

    @Override
    public boolean equals( Object value) {

        if (!(value instanceof FontSource)) {
            if (value instanceof Integer) {
                return equalsValue(FontSource.fromInt32(Converter.toInt32(value)));
            } else if (value instanceof  Long) {
                return equalsValue(FontSource.fromInt64Scale19(Converter.toInt64(value)));
            } else if (value instanceof  Double) {
                return equalsValue( FontSource.fromDoubleChecked(Converter.toDouble(value)));
            }
            return false;
        }
        return valuesEqual((FontSource)value, this);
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
        return equalsValue(FontSource.Zero);
    }

    public int compareValue( FontSource value) {
        return FontSource.compareValues(this,value);
    }

    public FontSource cloneValue( ) {
        FontSource newValue=new FontSource();
        copyTo(newValue);
        return newValue;
    }

    @Override
    public int readUnsignedInt(IPAddress provider) {
        return Converter.toUInt32Checked(this);
    }

    @Override
    public double readDouble(IPAddress provider) {
        return Converter.toDoubleFromDecimal(this);
    }

    public void copyTo( FontSource value) {

        if (FontSource.readOnlyValues.contains(value)) {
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

    @Override
    public Object cloneObject() {
        return cloneValue();
    }
}
