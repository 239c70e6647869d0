package app.imaging.core.engine.internal.common.math;

/**
 * The math functions the resamplers, arc builder and bit copier use, in radians.
 */
public final class MathHelper {
    private MathHelper() {
    }

    public static double sin(double a) {
        return Math.sin(a);
    }

    public static double asin(double a) {
        return Math.asin(a);
    }

    public static int abs(int a) {
        return Math.abs(a);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
