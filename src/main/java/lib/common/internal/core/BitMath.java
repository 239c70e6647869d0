package lib.common.internal.core;

/**
 * Integer helpers of the code-block coder.
 */
public final class BitMath {
    private BitMath() {
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    /**
     * The position of the highest set bit, for a value above 0: 1 gives 0 and 320 gives 8.
     */
    public static int floorLog2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }
}
