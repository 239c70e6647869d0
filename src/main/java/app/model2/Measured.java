package app.model2;

import app.mapping.Traversable;

//BEGIN OF CONCEPT
public interface Measured extends Traversable<Named> {
  /**
   * Size is reported as a long; traversal yields Named items.
   */
  public long getSize();

}//END OF CONCEPT
