package app.geometry.core;

public final class BinarySearch {

    /***************************
     * PUBLIC METHODS
     **************************/

    /** Returns the index of value, or the bitwise complement of its insertion point. */
    public static int search(int[] array, int startIndex, int len, int value) {
        int lo;
        int hi;
        int mid;
        int midVal;

        lo = startIndex;
        hi = (lo + len) - 1;
        while (lo <= hi) {
            mid = (lo + hi) >> 1;
            midVal = array[mid];
            if (midVal == value) {
                return mid;
            }
            if (midVal < value) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return ~lo;
    }

}
