package app.model2;

//BEGIN OF CONCEPT
public interface Transformer {
  /**
   * Produces a Payload from data, given a NamedRef key.
   */
  public Payload transform(Object data, NamedRef key);
}//END OF CONCEPT
