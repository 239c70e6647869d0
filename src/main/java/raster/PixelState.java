/*
 * Holds the bounds of one span as start, end and length, plus an int count, as plain fields with
 * no check that length agrees with end minus start.
 */
package raster;

public class PixelState {

    private long start, end, length;
    private int count;

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long copyLength) {
        this.length = copyLength;
    }

    public int getCount() {
        return count;
    }
}
