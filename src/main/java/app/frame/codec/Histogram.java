package app.frame.codec;

/**
 * Per-channel histogram of converted pixels; null until the first conversion allocates it.
 */
public class Histogram {
    private int[][] data;

    public int[][] getData() {
        return this.data;
    }

    public void setData(int[][] data) {
        this.data = data;
    }
}
