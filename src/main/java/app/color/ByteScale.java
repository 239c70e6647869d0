package app.color;

/**
 * Channel values from scaled real numbers.
 */
public final class ByteScale {

    private ByteScale() {
    }

    /**
     * Rounds to the nearest whole number, half to even; for example 16 * 255 / 31 gives 132.
     */
    public static int scale(double value) {
        return (int) Math.rint(value);
    }

    /**
     * Scales a 0..255 value by a 0..255 factor, where 255 stands for 1: 255 keeps the value, 0
     * gives 0, and 128 with 255 gives 128.
     */
    public static int scale(int value, int factor) {
        return scale(value * factor / 255.0d);
    }
}
