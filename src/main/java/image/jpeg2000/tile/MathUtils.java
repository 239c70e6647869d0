/*
 * Integer helpers for rounded-up division, clamping, floor base-2 logarithm and shifts.
 */
package image.jpeg2000.tile;

import app.exceptions.ManagedException;

public final class MathUtils {

    public static int roundUp(int a, int b) {
        if (b == 0) {
            throw new ManagedException("Can not divide on 0");
        }
        // For non-negative a and positive b, 7 and 2 give (7+1)/2 = 4.
        return (a + (b - 1)) / b;
    }

    /**
     * A coordinate of the reference grid in the grid of a component subsampled by factor: the
     * quotient rounded up, as roundUp.
     */
    public static int scaleCoord(int coordinate, int factor) {
        return roundUp(coordinate, factor);
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    public static long log2(long size) {
        long result = 0;
        // Counts halvings, so 9 gives 3 and any value up to 1 gives 0.
        while (size > 1) {
            size >>= 1;
            result++;
        }

        return result;
    }

    public static int ceilDivPow2(int numerator, int power) {
        // The sum is taken in long so numerators near the int maximum do not wrap; 5 with power 1
        // gives 6>>1 = 3.
        return (int) (((long) numerator + (1 << power) - 1) >> power);
    }

    public static int shiftRight(int size, int offset) {
        return size >> offset;
    }
}
