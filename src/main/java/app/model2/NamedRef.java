package app.model2;

import app.arrays.dynamic.Sentinel2;

//BEGIN OF CLASS
public class NamedRef extends Sentinel2 {
  private String name;
  //START OF CODE

  public NamedRef(String aName)
  {
    // The name is stored as given, so null is kept unchanged.
    name = aName;
  }//END OF METHOD

  public String getName()
  {
    return name;
  }//END OF METHOD

}//END OF CLASS
