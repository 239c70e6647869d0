package css.paint;

import app.drawing.records.BitmapTag;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Composite of an alpha-blended bitmap record: the source is drawn over the destination with its
 * own alpha scaled by the record's constant alpha (0 to 255).
 */
public class WrappedComposite implements Composite
{
    
  // fields 
  private BitmapTag delegate;
  
  // instance
  public WrappedComposite(BitmapTag delegate)
  {   this.delegate = delegate;  }
   

  @Override
  public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel, RenderingHints hints)
  {
    final float constantAlpha = (delegate.getClipFlag() & 0xFF) / 255f;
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
            int s = srcColorModel.getRGB(srcPixel);
            int d = dstColorModel.getRGB(dstPixel);
            float sa = (s >>> 24) / 255f * constantAlpha;
            float da = (d >>> 24) / 255f;
            int argb = Math.round((sa + da * (1 - sa)) * 255) << 24;
            for (int shift = 16; shift >= 0; shift -= 8)
            {
              int c = Math.round((s >> shift & 0xFF) * sa + (d >> shift & 0xFF) * (1 - sa));
              argb |= Math.min(255, c) << shift;
            }
            dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dstColorModel.getDataElements(argb, null));
          }
        }
      }
    };
  }
}
