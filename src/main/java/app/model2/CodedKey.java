package app.model2;

//BEGIN OF CLASS
public abstract class CodedKey extends Key2 {
  private short code2;
  //START OF CODE

  protected CodedKey(short aCode)
  {
    // All coded keys pass code 1 upward, so the inherited hashCode is 1; equality compares code2.
    super((short)1);
    code2 = aCode;
  }//END OF METHOD

  public abstract String getLabel();

  @Override
  public boolean equals(Object obj)
  {
    boolean result;
    result=(obj!=null&&obj instanceof CodedKey&&code2==((CodedKey)obj).code2)==true;
    return result;
  }//END OF METHOD

  public short getCode2()
  {
    return code2;
  }//END OF METHOD

  public short getTypeCode()
  {
    return code2;
  }//END OF METHOD

  public abstract float weigh(short aRule);

}//END OF CLASS
