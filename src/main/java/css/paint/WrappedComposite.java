package css.paint;

import app.drawing.records.BitmapTag;
import java.awt.Composite;

/**
 * Composite that only holds the BitmapTag given at construction.
 */
public class WrappedComposite implements Composite
{
    
  // fields 
  private BitmapTag delegate;
  
  // instance
  public WrappedComposite(BitmapTag delegate)
  {   this.delegate = delegate;  }
   
}
