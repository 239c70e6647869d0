package css.paint;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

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
        // The color bits are XORed; the destination keeps its alpha.
        return new PixelCompositeContext(srcColorModel, dstColorModel, (s, d) -> d & 0xFF000000 | (s ^ rgb ^ d) & 0xFFFFFF);
    }
}
