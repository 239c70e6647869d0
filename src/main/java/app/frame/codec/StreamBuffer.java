package app.frame.codec;

import app.image.source.PixelSource;

/**
 * Seek, position and block reads over a pixel source.
 */
public class StreamBuffer {
    private final PixelSource source;

    public StreamBuffer(PixelSource source) {
        this.source = source;
    }

    /**
     * origin 0 is the start, 1 the current position, 2 the end.
     */
    public void seek(long offset, long origin) {
        this.source.readAt(offset, origin);
    }

    public long position() {
        return this.source.getPosition();
    }

    /**
     * Reads size * count bytes into holder[0].
     */
    public int read(byte[][] holder, long size, long count) {
        return this.source.readBytes(holder, size, count);
    }
}
