package app.frame.codec;

import app.image.source.PixelSource;

/**
 * The stream a raw decode reads, with the thumbnail position and mark the header names.
 */
public class InputSlot {
    private PixelSource stream;
    private long position;
    private long mark;
    private int mode;

    public PixelSource getStream() {
        return this.stream;
    }

    public void setStream(PixelSource stream) {
        this.stream = stream;
    }

    public void setSource(PixelSource source) {
        this.stream = source;
    }

    /**
     * How the decoder shares the stream; its loader sets 1 once the header is read.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public PixelSource getPixelSource() {
        return this.stream;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    /**
     * File-style access to the stream: seek with an origin, position and block reads.
     */
    public StreamBuffer getBuffer() {
        return new StreamBuffer(this.stream);
    }
}
