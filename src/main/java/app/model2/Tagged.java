package app.model2;

//BEGIN OF CONCEPT
public interface Tagged extends Named {
  /**
   * The label is a Titled, so it is traversed as strings.
   */
  public Titled getLabel();

}//END OF CONCEPT
