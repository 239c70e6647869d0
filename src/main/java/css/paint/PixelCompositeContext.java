package css.paint;

import java.awt.CompositeContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Context shared by the composites of this package: each pixel of the area common to the three
 * rasters is read as ARGB from the source and the destination, combined, and written back in the
 * destination's color model.
 */
final class PixelCompositeContext implements CompositeContext
{
    interface PixelOp
    {
        /**
         * The ARGB result of one source pixel over one destination pixel.
         */
        int apply(int source, int destination);
    }

    private final ColorModel srcColorModel;
    private final ColorModel dstColorModel;
    private final PixelOp op;

    PixelCompositeContext(ColorModel srcColorModel, ColorModel dstColorModel, PixelOp op)
    {
        this.srcColorModel = srcColorModel;
        this.dstColorModel = dstColorModel;
        this.op = op;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
    {
        int width = Math.min(src.getWidth(), Math.min(dstIn.getWidth(), dstOut.getWidth()));
        int height = Math.min(src.getHeight(), Math.min(dstIn.getHeight(), dstOut.getHeight()));
        Object srcPixel = null;
        Object dstPixel = null;
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                srcPixel = src.getDataElements(src.getMinX() + x, src.getMinY() + y, srcPixel);
                dstPixel = dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, dstPixel);
                int argb = op.apply(srcColorModel.getRGB(srcPixel), dstColorModel.getRGB(dstPixel));
                dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dstColorModel.getDataElements(argb, null));
            }
        }
    }
}
