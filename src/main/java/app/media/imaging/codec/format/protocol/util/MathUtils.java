package app.media.imaging.codec.format.protocol.util;

/**
 * Number conversions for the fixed integer fields of a box.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * The value rounded to the nearest whole number; for example 72 dots per inch times 39.3701
     * gives 2835 dots per metre.
     */
    public static int toFixed(double value) {
        return (int) Math.round(value);
    }
}
