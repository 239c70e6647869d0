package css.paint;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/**
 * Composite that blends source over destination with the blend function of its Source, as
 * separable blend modes do: the blended color counts where both are opaque, the plain source or
 * destination where only one of them is.
 */
public final class PaintHolder implements Composite
{
    public static interface Source
    {
        /**
         * The blended value of one color channel, from the source and backdrop values (0 to 255).
         */
        int blend(int source, int backdrop);
    }
    // fields
    private final Source delegate;
    
    // instance
    public PaintHolder(Source delegate)
    { this.delegate = delegate;    }

    @Override
    public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel, RenderingHints hints)
    {
        return new PixelCompositeContext(srcColorModel, dstColorModel, this::mix);
    }

    private int mix(int source, int backdrop)
    {
        float as = (source >>> 24) / 255f;
        float ab = (backdrop >>> 24) / 255f;
        float ao = as + ab * (1 - as);
        if (ao == 0)
        {
            return 0;
        }
        int result = Math.round(ao * 255) << 24;
        for (int shift = 16; shift >= 0; shift -= 8)
        {
            int cs = source >> shift & 0xFF;
            int cb = backdrop >> shift & 0xFF;
            float co = cs * as * (1 - ab) + as * ab * delegate.blend(cs, cb) + cb * ab * (1 - as);
            result |= Math.min(255, Math.round(co / ao)) << shift;
        }
        return result;
    }
}
