package app.system.env.number;

import app.number.parse.DecimalFormatter;

/**
 * Text of an int under a numeric format; the formatting is that of DecimalFormatter.
 */
public final class IntFormatter {

    private IntFormatter() {
    }

    public static String format(String format, int value, Object provider) {
        // Hex digits are those of the int's 32 bits, so -1 is FFFFFFFF.
        boolean hex = format != null && format.length() > 0 && Character.toUpperCase(format.charAt(0)) == 'X';
        return DecimalFormatter.format(format, hex ? value & 0xFFFFFFFFL : value, provider);
    }
}
