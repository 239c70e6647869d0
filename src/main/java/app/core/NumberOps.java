package app.core;

import app.dex.util.access.TypeUtil;

/**
 * Integer conversions by type code, as TypeUtil numbers them: 3 boolean, 4 and 8 unsigned 16-bit,
 * 5 signed byte, 6 unsigned byte, 7 signed 16-bit, 9 signed 32-bit, 10 unsigned 32-bit; any other
 * code keeps the 64-bit value.
 */
public final class NumberOps {

    private NumberOps() {
    }

    /**
     * The value reduced to the range of the type. For example, -1 with code 10 gives 4294967295.
     */
    public static long modulo(long value, int code) {
        return TypeUtil.toLong(value, code);
    }

    /**
     * The reduced value as an int; throws ArithmeticException when it does not fit.
     */
    public static int toIntChecked(long value, int code) {
        return Math.toIntExact(modulo(value, code));
    }
}
