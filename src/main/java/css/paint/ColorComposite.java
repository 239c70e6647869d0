package css.paint;

import java.awt.Color;
import java.awt.Composite;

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
   
}
