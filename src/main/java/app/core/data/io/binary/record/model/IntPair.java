/*
 * Holds two ints, low and high, fixed at construction; their order is not checked.
 */
package app.core.data.io.binary.record.model;

public class IntPair
{
    private int low;
    private int high;

    public IntPair(int low, int high)
    {
        this.low = low;
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }
}
