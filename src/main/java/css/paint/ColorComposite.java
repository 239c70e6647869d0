package css.paint;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * XOR-mode composite: each destination pixel is XORed with the source pixel and the held color,
 * so drawing the same shape twice restores the destination.
 */
public final class ColorComposite implements Composite
{
    // fields
    private int rgb;
    
    // instance
    public ColorComposite(Color delegate)
    {
        // Only the packed ARGB int is kept; a null Color throws here.
        this.rgb = delegate.getRGB();
    }
   

    @Override
    public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel, RenderingHints hints)
    {
        return new CompositeContext()
        {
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
                        int d = dstColorModel.getRGB(dstPixel);
                        // The color bits are XORed; the destination keeps its alpha.
                        int argb = d & 0xFF000000 | (srcColorModel.getRGB(srcPixel) ^ rgb ^ d) & 0xFFFFFF;
                        dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dstColorModel.getDataElements(argb, null));
                    }
                }
            }
        };
    }
}
