package app.frame.codec;

import raster.PixelParams;

/**
 * Input side of a raw decode: the stream and what the file's header says about the data.
 * getPixelSource, getStream, getReader and getSink all give the one stream slot.
 */
public class Source {
    private final InputSlot input = new InputSlot();
    private final DecodeOptions options = new DecodeOptions();
    private final Histogram table = new Histogram();
    private final FrameFlags output = new FrameFlags();
    private final PixelParams params = new PixelParams();
    private final DecoderTable info = new DecoderTable();
    private final Cursor2 header = new Cursor2();

    public InputSlot getPixelSource() {
        return this.input;
    }

    public InputSlot getStream() {
        return this.input;
    }

    public InputSlot getReader() {
        return this.input;
    }

    public InputSlot getSink() {
        return this.input;
    }

    public DecodeOptions getOptions() {
        return this.options;
    }

    /**
     * Histogram of the last converted region, four channels by 8192 levels.
     */
    public Histogram getTable() {
        return this.table;
    }

    /**
     * The limit is the orientation the file's TIFF directories give.
     */
    public FrameFlags getOutput() {
        return this.output;
    }

    public PixelParams getParams() {
        return this.params;
    }

    public PixelParams getPixelParams() {
        return this.params;
    }

    public DecoderTable getInfo() {
        return this.info;
    }

    /**
     * The size is the camera's unique id.
     */
    public Cursor2 getHeader() {
        return this.header;
    }
}
