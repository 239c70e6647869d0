package app.model2;

import flags.Option;

//BEGIN OF CLASS
public abstract class Provider<T>  extends Option {
  //START OF CODE

  public abstract Object provide();

}//END OF CLASS
