package app.frame.codec;

import app.image.source.PixelSource;

/**
 * Holds a pixel source handler and counters: four sample slots, a total, a checksum and a count.
 * getSamples returns the live array, so callers update the four slots in place; total and count
 * have setters but no getters here.
 */
public class Stats {
    private PixelSource handler;
    private long[] samples = new long[4];
    private long total;
    private long checksum;
    private int count;

    public void setTotal(long l) {
        this.total = l;
    }

    public PixelSource getHandler() {
        return this.handler;
    }

    public void setCount(int n) {
        this.count = n;
    }

    public void setChecksum(long l) {
        this.checksum = l;
    }

    public void setHandler(PixelSource pixelSource) {
        this.handler = pixelSource;
    }

    public long[] getSamples() {
        return this.samples;
    }

    public long getChecksum() {
        return this.checksum;
    }
}
