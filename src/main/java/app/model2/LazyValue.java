package app.model2;

//BEGIN OF CLASS
public class LazyValue<T> {
  private Object value;
  private Provider<T> provider;
  //START OF CODE

  public LazyValue(Provider<T> aProvider)
  {
    provider = aProvider;
  }//END OF METHOD

  public Object evaluate()
  {
    // Each call asks the provider again and overwrites the stored value.
    value = provider.provide();
    return value;
  }//END OF METHOD

}//END OF CLASS
