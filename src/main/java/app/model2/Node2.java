package app.model2;

//BEGIN OF CONCEPT
public interface Node2 extends Named {
  /**
   * Children come back as a Titled, traversed as strings, not nodes.
   */
  public Titled getChildren();

}//END OF CONCEPT
