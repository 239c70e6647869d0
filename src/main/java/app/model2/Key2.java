package app.model2;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.TypeUtil;

//BEGIN OF CLASS
public abstract class Key2 {
  private short code;
  //START OF CODE

  protected Key2(short aCode)
  {
    code = aCode;
  }//END OF METHOD

  public short getCode()
  {
    return code;
  }//END OF METHOD

  @Override
  public boolean equals(Object obj)
  {
    return matchesKey(TypeUtil.cast(obj, Key2.class))==true;
  }//END OF METHOD

  @Override
  public int hashCode()
  {
    // The hash is the code itself, consistent with code-based matching.
    return (int)code;
  }//END OF METHOD

  /**
   * Null never matches and the same instance always does; otherwise keys match on code alone,
   * whatever their subclass.
   */
  protected boolean matchesKey(Key2 aTarget)
  {
    if (ObjectChecks.isSame(null, aTarget)) {
      return false;
    }//END OF CODE BLOCK
    else if(ObjectChecks.isSame(this, aTarget)) {
      return true;
    }//END OF CODE BLOCK
    return this.code == aTarget.code;
  }//END OF METHOD

  @Override
  public String toString()
  {
    return describe();
  }//END OF METHOD

  public abstract String describe();

}//END OF CLASS
