package app.model2;

//BEGIN OF CONCEPT
public interface Named {
  public void setName(String aName);

  /**
   * The index is a short, limited to -32768 through 32767.
   */
  public short getIndex();

  public String getText();

}//END OF CONCEPT
