package app.system.env.numbers;

import app.number.parse.DecimalFormatter;

/**
 * Text of numbers under a numeric format; the formatting is that of DecimalFormatter.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String formatDouble(String format, double value, Object provider) {
        return DecimalFormatter.formatDouble(format, value, provider);
    }

    public static String formatFloat(String format, float value, Object provider) {
        return DecimalFormatter.format(format, Float.valueOf(value), provider);
    }

    public static String formatInt64(String format, long value, Object provider) {
        return DecimalFormatter.format(format, value, provider);
    }
}
