package app.model2;

//BEGIN OF CONCEPT
public interface Lookup {
  /**
   * Matches come back as a Measured: sized and traversable as Named.
   */
  public Measured find();

}//END OF CONCEPT
