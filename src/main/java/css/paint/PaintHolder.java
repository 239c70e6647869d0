package css.paint;

import java.awt.Composite;

/**
 * Composite holding a Source delegate; Source declares no methods.
 */
public final class PaintHolder implements Composite
{
    public static interface Source
    {
    }
    // fields
    private final Source delegate;
    
    // instance
    public PaintHolder(Source delegate)
    { this.delegate = delegate;    }
  
   
}
