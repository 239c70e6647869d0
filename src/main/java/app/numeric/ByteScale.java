package app.numeric;

/**
 * Whole numbers from real numbers.
 */
public final class ByteScale {

    private ByteScale() {
    }

    /**
     * Truncates toward zero.
     */
    public static int doubleToInt(double value) {
        return (int) value;
    }

    public static int floatToInt(float value) {
        return (int) value;
    }

    /**
     * Rounds half to even.
     */
    public static long round(double value) {
        return (long) Math.rint(value);
    }

    /**
     * Rounds half to even, to an int; e.g. a 5-bit channel 16 scaled by 255/31 gives 132.
     */
    public static int scale(double value) {
        return (int) Math.rint(value);
    }

    public static int scaleToInt(double value) {
        return (int) Math.rint(value);
    }

    /**
     * A channel value rounded half to even.
     */
    public static int toByte(double value) {
        return (int) Math.rint(value);
    }

    public static int of(float value) {
        return (int) Math.rint(value);
    }

    /**
     * The least whole number not below the value.
     */
    public static int ceilInt(double value) {
        return (int) Math.ceil(value);
    }
}
