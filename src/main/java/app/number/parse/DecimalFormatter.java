package app.number.parse;

import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.UnsignedLong;
import app.exceptions.FormatException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text of numbers under the standard numeric formats (G, R, D, X, N, F, E, P, C, each with an
 * optional precision) or a custom pattern such as "#,##0.00". Numbers are written with the
 * invariant symbols: '.' for decimals, ',' between groups of three, '-' for negatives; a format
 * provider passed in does not change them.
 */
public final class DecimalFormatter {

    private static final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);

    private DecimalFormatter() {
    }

    public static String format(Object value, String format, Object provider) {
        return format(format, value, provider);
    }

    /**
     * The text of a boxed number; an integral type takes the integer formats, others the real ones.
     */
    public static String format(String format, Object value, Object provider) {
        if (value instanceof Float) {
            // A float is written from its own digits; G without a precision takes seven of them.
            String f = format == null || format.length() == 0 ? "G" : format;
            return formatDouble(kindOf(f) == 'G' && precisionOf(f) == 0 ? f + "7" : f, Double.parseDouble(value.toString()), provider);
        }
        if (value instanceof Double) {
            return formatDouble(format, ((Number) value).doubleValue(), provider);
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            // Hex digits are those of the value's own width, so an int -1 is FFFFFFFF.
            long width = value instanceof Integer ? 0xFFFFFFFFL : value instanceof Short ? 0xFFFFL : value instanceof Byte ? 0xFFL : -1L;
            return format(format, kindOf(format) == 'X' ? ((Number) value).longValue() & width : ((Number) value).longValue(), provider);
        }
        if (value instanceof UnsignedLong) {
            // The unsigned value of its 64 bits, made here: the number's own text calls this formatter.
            long bits = ((Number) value).longValue();
            return kindOf(format) == 'X' ? format(format, bits, provider) : formatDecimal(format, new BigDecimal(Long.toUnsignedString(bits)));
        }
        if (value instanceof DecimalValue) {
            // The exact value from the decimal's bits: a 96-bit magnitude, the scale in bits 16-23
            // of the last int and the sign in its top bit. Its own text is made here.
            int[] bits = DecimalValue.toBits((DecimalValue) value);
            BigInteger magnitude = BigInteger.valueOf(bits[2] & 0xFFFFFFFFL).shiftLeft(64).or(BigInteger.valueOf(bits[1] & 0xFFFFFFFFL).shiftLeft(32)).or(BigInteger.valueOf(bits[0] & 0xFFFFFFFFL));
            BigDecimal exact = new BigDecimal(magnitude, (bits[3] >> 16) & 0xFF);
            return formatDecimal(format, bits[3] < 0 ? exact.negate() : exact);
        }
        if (value instanceof Character) {
            return format(format, (long) (Character) value, provider);
        }
        return formatDecimal(format, new BigDecimal(value.toString()));
    }

    /**
     * A byte is taken as unsigned, 0 to 255.
     */
    public static String format(String format, byte value, Object provider) {
        return format(format, (long) (value & 0xFF), provider);
    }

    /**
     * Hex digits of an int are those of its 32 bits, so -1 is FFFFFFFF.
     */
    public static String format(String format, int value, Object provider) {
        return format(format, kindOf(format) == 'X' ? value & 0xFFFFFFFFL : value, provider);
    }

    public static String format(String format, long value, Object provider) {
        char kind = kindOf(format);
        int precision = precisionOf(format);
        switch (kind) {
            case 'D':
                return sign(value < 0, pad(BigInteger.valueOf(value).abs().toString(), precision));
            case 'X':
                String hex = Long.toHexString(value);
                return pad(Character.isUpperCase(format.charAt(0)) ? hex.toUpperCase(Locale.ROOT) : hex, precision);
            case 'G':
            case 'R':
                if (precision > 0 && precision < BigInteger.valueOf(value).abs().toString().length()) {
                    return formatDecimal(format, BigDecimal.valueOf(value));
                }
                return Long.toString(value);
            default:
                return formatDecimal(format, BigDecimal.valueOf(value));
        }
    }

    public static String formatDouble(String format, double value, Object provider) {
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        char kind = kindOf(format);
        if (kind == 'D' || kind == 'X') {
            throw new FormatException("Format specifier was invalid.");
        }
        if (kind == 'G' || kind == 'R') {
            int precision = precisionOf(format);
            if (precision == 0 || kind == 'R') {
                // Fifteen digits; R takes seventeen when fifteen do not read back as the same double.
                String text = general(new BigDecimal(Double.toString(value)), 15, format);
                return kind == 'R' && Double.parseDouble(text) != value ? general(new BigDecimal(Double.toString(value)), 17, format) : text;
            }
            return general(new BigDecimal(value), precision, format);
        }
        // A custom pattern shows at most fifteen significant digits of a double.
        return formatDecimal(format, kind == 0 ? new BigDecimal(value).round(new java.math.MathContext(15)) : new BigDecimal(value));
    }

    private static String formatDecimal(String format, BigDecimal value) {
        char kind = kindOf(format);
        int precision = precisionOf(format);
        boolean negative = value.signum() < 0;
        BigDecimal abs = value.abs();
        switch (kind) {
            case 'G':
            case 'R':
                return general(value, precision == 0 ? 29 : precision, format);
            case 'D':
                if (value.scale() > 0 && value.stripTrailingZeros().scale() > 0) {
                    throw new FormatException("Format specifier was invalid.");
                }
                return sign(negative, pad(abs.toBigInteger().toString(), precision));
            case 'F':
                return signIfNonZero(negative, abs.setScale(precisionOr(format, 2), RoundingMode.HALF_UP).toPlainString());
            case 'N':
                return signIfNonZero(negative, grouped(abs.setScale(precisionOr(format, 2), RoundingMode.HALF_UP)));
            case 'P':
                return signIfNonZero(negative, grouped(abs.movePointRight(2).setScale(precisionOr(format, 2), RoundingMode.HALF_UP)) + " %");
            case 'C':
                return signIfNonZero(negative, "\u00a4" + grouped(abs.setScale(precisionOr(format, 2), RoundingMode.HALF_UP)));
            case 'E':
                return exponent(value, precisionOr(format, 6), Character.isUpperCase(format.charAt(0)) ? 'E' : 'e');
            default:
                return custom(format, value);
        }
    }

    /**
     * The G format: fixed notation unless the exponent is below -5 or not below the precision.
     */
    private static String general(BigDecimal value, int precision, String format) {
        if (value.signum() == 0) {
            return "0";
        }
        BigDecimal rounded = value.round(new java.math.MathContext(precision, RoundingMode.HALF_UP)).stripTrailingZeros();
        int exponent = rounded.precision() - rounded.scale() - 1;
        if (exponent >= -5 && exponent < precision) {
            return rounded.toPlainString();
        }
        char e = format != null && format.length() > 0 && format.charAt(0) == 'g' ? 'e' : 'E';
        String digits = rounded.unscaledValue().abs().toString();
        StringBuilder text = new StringBuilder();
        if (rounded.signum() < 0) {
            text.append('-');
        }
        text.append(digits.charAt(0));
        if (digits.length() > 1) {
            text.append('.').append(digits, 1, digits.length());
        }
        text.append(e).append(exponent < 0 ? '-' : '+');
        String exp = Integer.toString(Math.abs(exponent));
        text.append(exp.length() < 2 ? "0" + exp : exp);
        return text.toString();
    }

    private static String exponent(BigDecimal value, int decimals, char e) {
        if (value.signum() == 0) {
            StringBuilder zero = new StringBuilder("0");
            if (decimals > 0) {
                zero.append('.');
                for (int i = 0; i < decimals; i++) zero.append('0');
            }
            return zero.append(e).append("+000").toString();
        }
        BigDecimal rounded = value.round(new java.math.MathContext(decimals + 1, RoundingMode.HALF_UP));
        int exponent = rounded.precision() - rounded.scale() - 1;
        String digits = rounded.unscaledValue().abs().toString();
        while (digits.length() < decimals + 1) {
            digits = digits + "0";
        }
        StringBuilder text = new StringBuilder();
        if (rounded.signum() < 0) {
            text.append('-');
        }
        text.append(digits.charAt(0));
        if (decimals > 0) {
            text.append('.').append(digits, 1, decimals + 1);
        }
        text.append(e).append(exponent < 0 ? '-' : '+');
        String exp = Integer.toString(Math.abs(exponent));
        while (exp.length() < 3) {
            exp = "0" + exp;
        }
        return text.append(exp).toString();
    }

    private static String custom(String pattern, BigDecimal value) {
        try {
            DecimalFormat format = new DecimalFormat(pattern, symbols);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(value);
        } catch (IllegalArgumentException e) {
            throw new FormatException("Format specifier was invalid.");
        }
    }

    private static String grouped(BigDecimal value) {
        String plain = value.toPlainString();
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                text.append(',');
            }
            text.append(whole.charAt(i));
        }
        return dot < 0 ? text.toString() : text.append(plain.substring(dot)).toString();
    }

    /**
     * The letter of a standard format in upper case, or 0 for a custom pattern; no format is G.
     */
    private static char kindOf(String format) {
        if (format == null || format.length() == 0) {
            return 'G';
        }
        char c = Character.toUpperCase(format.charAt(0));
        if ("GRDXNFEPC".indexOf(c) < 0) {
            return 0;
        }
        for (int i = 1; i < format.length(); i++) {
            if (!Character.isDigit(format.charAt(i))) {
                return 0;
            }
        }
        return c;
    }

    private static int precisionOf(String format) {
        return precisionOr(format, 0);
    }

    private static int precisionOr(String format, int otherwise) {
        if (format == null || format.length() < 2 || kindOf(format) == 0) {
            return otherwise;
        }
        return Integer.parseInt(format.substring(1));
    }

    private static String pad(String digits, int width) {
        StringBuilder text = new StringBuilder();
        for (int i = digits.length(); i < width; i++) {
            text.append('0');
        }
        return text.append(digits).toString();
    }

    private static String sign(boolean negative, String text) {
        return negative ? "-" + text : text;
    }

    private static String signIfNonZero(boolean negative, String text) {
        return negative && text.matches(".*[1-9].*") ? "-" + text : text;
    }
}
