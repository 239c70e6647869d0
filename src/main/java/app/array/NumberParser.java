package app.array;

import app.arrays.dynamic.Int64Text;
import app.system.env.number.IntParser;

import java.math.BigDecimal;
import java.util.Base64;

/**
 * Conversions between numbers, text and other base types. Numbers are read and written with the
 * invariant notation: '.' separates the decimals; a culture passed in does not change that.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /*
     * Text to numbers.
     */

    public static double parseDouble(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new FormatError("Input string was not in a correct format.");
        }
    }

    public static double parseDouble(String s, Object provider) {
        return parseDouble(s);
    }

    public static double parseNumber(String s) {
        return parseDouble(s);
    }

    public static double parseNumber(String s, Object provider) {
        return parseDouble(s);
    }

    /**
     * Reads s as a double under the number style; false, with 0 in result, when it is not one.
     */
    public static boolean tryParse(String s, int style, Object provider, double[] result) {
        return tryParseNumber(s, result);
    }

    public static boolean tryParseNumber(String s, double[] result) {
        result[0] = 0d;
        if (s == null) {
            return false;
        }
        try {
            result[0] = Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int parseInt(String s) {
        return parseIntRadix(s, 10);
    }

    public static int parseInt(String s, int radix) {
        return parseIntRadix(s, radix);
    }

    public static int parse(String s, Object provider) {
        return parseIntRadix(s, 10);
    }

    /**
     * Reads digits of the base 2, 8, 10 or 16; outside base 10 the digits are the two's
     * complement bits, so "ffffffff" in base 16 is -1.
     */
    public static int parseIntRadix(String s, int radix) {
        if (s == null) {
            throw new ArgumentNullException("value");
        }
        String text = s.trim();
        try {
            if (radix == 10) {
                return Integer.parseInt(text);
            }
            if (radix == 16 && (text.startsWith("0x") || text.startsWith("0X"))) {
                text = text.substring(2);
            }
            return Integer.parseUnsignedInt(text, radix);
        } catch (NumberFormatException e) {
            throw new FormatError("Could not find any recognizable digits.");
        }
    }

    public static int parseRadix(String s, int radix) {
        return parseIntRadix(s, radix);
    }

    public static long parseLong(String s) {
        return Int64Text.parse(s);
    }

    public static long parseLongAt(String s, int style, Object provider) {
        return Int64Text.parseAt(s, style, provider);
    }

    /**
     * The single character of a one-character string.
     */
    public static char parseChar(String s) {
        if (s == null) {
            throw new ArgumentNullException("value");
        }
        if (s.length() != 1) {
            throw new FormatError("String must be exactly one character long.");
        }
        return s.charAt(0);
    }

    /**
     * The bytes of a base-64 text.
     */
    public static byte[] decode(String s) {
        if (s == null) {
            throw new ArgumentNullException("s");
        }
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new FormatError("The input is not a valid Base-64 string.");
        }
    }

    /*
     * Numbers to text.
     */

    /**
     * The digits of value in base 2, 8, 10 or 16, lower case; outside base 10 the two's
     * complement bits are written.
     */
    public static String toRadixString(int value, int radix) {
        switch (radix) {
            case 2:
                return Integer.toBinaryString(value);
            case 8:
                return Integer.toOctalString(value);
            case 10:
                return Integer.toString(value);
            case 16:
                return Integer.toHexString(value);
            default:
                throw new ArgumentException("Invalid Base.");
        }
    }

    /**
     * The shortest text that reads back as the same double: integral values without a decimal
     * point, and exponent notation only for very large or very small magnitudes.
     */
    public static String formatNumber(double value, Object provider) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        if (value == 0d) {
            return "0";
        }
        BigDecimal exact = new BigDecimal(Double.toString(value)).stripTrailingZeros();
        double magnitude = Math.abs(value);
        if (magnitude >= 1e-5 && magnitude < 1e15) {
            return exact.toPlainString();
        }
        return exact.toString();
    }

    /*
     * The text of a value for the provider.
     */

    public static String serializeString(String value, Resolver provider) {
        return value;
    }

    public static String serializeInt(int value, Resolver provider) {
        return Integer.toString(value);
    }

    public static String serializeDouble(double value, Resolver provider) {
        return formatNumber(value, provider);
    }

    public static String serializeStructure(app.arrays.dynamic.DateTime value, Resolver provider) {
        return value.format("yyyy-MM-dd'T'HH:mm:ss", provider);
    }

    /*
     * Other conversions.
     */

    public static boolean toBoolean(double value) {
        return value != 0d;
    }

    public static double toDouble(boolean value) {
        return value ? 1d : 0d;
    }

    public static double fromBoolean(Boolean value) {
        return value.booleanValue() ? 1d : 0d;
    }

    /**
     * The number a boxed value holds; a string is read as a number and a boolean counts as 1 or
     * 0. Null gives 0.
     */
    public static double toNumber(Object value) {
        if (value == null) {
            return 0d;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1d : 0d;
        }
        if (value instanceof Character) {
            return (Character) value;
        }
        return parseDouble(value.toString());
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return (long) toNumber(value);
    }

    public static int parseLastIndex(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return (int) toNumber(value);
    }

    /**
     * Rounds half to even.
     */
    public static int toInt(double value) {
        return (int) Math.rint(value);
    }

    public static int floorToInt(double value) {
        return (int) Math.floor(value);
    }

    public static char toChar(int value) {
        if (value < 0 || value > 0xFFFF) {
            throw new OverflowException("Value was either too large or too small for a character.");
        }
        return (char) value;
    }

    public static int valueOf(char value) {
        return value;
    }

    public static long parseInt64(String s) {
        return parseLong(s);
    }

    /**
     * Parses a 64-bit integer in a number style; see IntParser for the styles.
     */
    public static long parseInt64(String s, int style, Object provider) {
        return IntParser.parseInteger(s, style, provider, Long.MIN_VALUE, Long.MAX_VALUE, 64);
    }

    public static byte[] fromBase64String(String s) {
        return decode(s);
    }

    public static String toBase64String(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String encodeBase64(byte[] bytes) {
        return encodeBase64(bytes, 0, bytes.length);
    }

    public static String encodeBase64(byte[] bytes, int offset, int length) {
        return Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(bytes, offset, offset + length));
    }

    public static int toInt32(long value) {
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return (int) value;
    }

    /**
     * The ISO 8601 text of a UTC time, to the second.
     */
    public static String formatDate(DateTime date) {
        return date.format("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    public static String toBase64(byte[] bytes) {
        return toBase64String(bytes);
    }
}
