package app.model2;

//BEGIN OF CONCEPT
public interface Writable extends Named {
  /**
   * Accepts a message; writers are also Named, with name and index.
   */
  public void write(String aMessage);

}//END OF CONCEPT
