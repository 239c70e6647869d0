package app.image.decode;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapeMapper;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.Range;
import app.io.streams.ByteBuffer2;
import app.pattern.stream.StreamSource;
import app.buffer.view.BufferUtils;
import app.codec.exception.PositionedException;
import app.codec2.BinaryReader;
import app.errors.KeyError;
import app.math.fraction.ImageDecoder;
import codec.model.TiffFieldSet;

public abstract class StripReader extends BaseRasterConverter implements Range {

    /** True when the image is stored in tiles, whose rows are padded out to the tile width. */
    public final boolean padded;

    /** True when whole blocks are decoded one at a time: the image is tiled. */
    public final boolean decodeWholeStrips;

    protected StripReader(TiffFieldSet options, int width, int height) {
        super(options, width, height);

        // Both arrays must be set and of equal length, or construction fails with a KeyError
        // before any strip is read.
        if (blockOffsets == null || blockByteCounts == null)
            throw new KeyError("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
        if (blockOffsets.length != blockByteCounts.length)
            throw new KeyError("Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
        this.padded = tiled;
        this.decodeWholeStrips = tiled;
    }

    /** The pixels of one row of a block: the tile width, or the image width for strips. */
    public int getBlockWidth() {
        return blockWidth;
    }

    /** The frame image the reader decodes for; its memory scope limits the reader. */
    private ImageDecoder strip;

    public void bindStrip(ImageDecoder strip) {
        this.strip = strip;
    }

    /** The memory limits of the bound frame; no limit before a frame is bound. */
    protected MemoryLimits getMemoryLimits() {
        return new MemoryLimits(strip == null ? null : strip.getCurrentContext());
    }

    public void checkMemoryLimit(long requiredMemory) {
        // chunks is requiredMemory over the limit, rounded up: 150 against a limit of 100 gives 2
        // and throws, while exactly 100 gives 1 and passes.
        var chunks = BufferUtils.ceilDiv(requiredMemory, getMemoryLimits().getLimit());
        if (chunks > 1)
            throw new PositionedException(SystemStrings.formatString("The required amount of memory {0} exceeds memory allocation limit {1} for TIFF reader", requiredMemory, getMemoryLimits().getLimit()), chunks);
    }

    /**
     * The directory's embedded ICC profile (tag 34675), the source profile of its colours; null
     * when there is none.
     */
    @Override
    public StreamSource getStart() {
        ByteBuffer2 profile = getFields().getICCProfile();
        return profile == null ? null : new StreamSource(profile);
    }

    /**
     * A directory names no target profile, so the default one applies.
     */
    @Override
    public StreamSource getEnd() {
        return null;
    }

    /**
     * True when the directory carries no profile, so decoders convert without profiles.
     */
    @Override
    public boolean isValid() {
        return getFields().getICCProfile() == null;
    }

    public abstract void decodeStrip(BinaryReader reader, IntRectangle rect, ShapeMapper shapeMapper);
}
