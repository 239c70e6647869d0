package app.image.decode;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeMapper;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.BufferUtils;
import app.codec.exception.PositionedException;
import app.codec2.BinaryReader;
import app.errors.KeyError;
import codec.model.TiffFieldSet;

public abstract class StripReader extends BaseRasterConverter {

    protected StripReader(TiffFieldSet options, int width, int height) {
        super(options, width, height);

        // Both arrays must be set and of equal length, or construction fails with a KeyError
        // before any strip is read.
        if (pixelBuffer == null || nameTable == null)
            throw new KeyError("Cannot read image data. The strip/tile offset counts or strip/tile byte counts were undefined.");
        if (pixelBuffer.length != nameTable.length)
            throw new KeyError("Cannot read image data. The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
    }

    public void checkMemoryLimit(long requiredMemory) {
        // chunks is requiredMemory over the limit, rounded up: 150 against a limit of 100 gives 2
        // and throws, while exactly 100 gives 1 and passes.
        var chunks = BufferUtils.ceilDiv(requiredMemory, getMemoryLimits().getLimit());
        if (chunks > 1)
            throw new PositionedException(SystemStrings.formatString("The required amount of memory {0} exceeds memory allocation limit {1} for TIFF reader", requiredMemory, getMemoryLimits().getLimit()), chunks);
    }

    public abstract void decodeStrip(BinaryReader reader, IntRectangle rect, ShapeMapper shapeMapper);
}
