package css.paint;

import app.drawing.records.BitmapTag;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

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
    return new PixelCompositeContext(srcColorModel, dstColorModel, (s, d) ->
    {
      float sa = (s >>> 24) / 255f * constantAlpha;
      float da = (d >>> 24) / 255f;
      int argb = Math.round((sa + da * (1 - sa)) * 255) << 24;
      for (int shift = 16; shift >= 0; shift -= 8)
      {
        int c = Math.round((s >> shift & 0xFF) * sa + (d >> shift & 0xFF) * (1 - sa));
        argb |= Math.min(255, c) << shift;
      }
      return argb;
    });
  }
}
