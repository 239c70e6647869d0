package app.number.parse;

import app.arrays.dynamic.Evaluator;
import app.arrays.dynamic.Int64Text;
import app.exceptions.FormatException;
import app.exceptions.OverflowException;

/**
 * Parsing of 32-bit integers under number styles, as Int64Text parses 64-bit ones.
 */
public final class ErrorFactory {

    private ErrorFactory() {
    }

    public static int parseIntAtWith(String s, int style, Evaluator provider) {
        long value = Int64Text.parseAt(s, style, provider);
        if ((style & 512) != 0) {
            if ((value >>> 32) != 0) {
                throw new OverflowException("Value was either too large or too small for an Int32.");
            }
            return (int) value;
        }
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new OverflowException("Value was either too large or too small for an Int32.");
        }
        return (int) value;
    }

    public static int parseInt(String s, int style) {
        return parseIntAtWith(s, style, null);
    }

    public static int parseIntWith(String s, Evaluator provider) {
        return parseIntAtWith(s, 7, provider);
    }

    /**
     * The error of a text that holds no number.
     */
    public static RuntimeException formatError() {
        return new FormatException();
    }

    public static int stringHash(String s) {
        return s.hashCode();
    }
}
