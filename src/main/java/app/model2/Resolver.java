package app.model2;

//BEGIN OF CONCEPT
public interface Resolver {
  /**
   * Yields a Lookup; calling its find gives the Measured result.
   */
  public Lookup resolve(String aText, String aMessage);
}//END OF CONCEPT
