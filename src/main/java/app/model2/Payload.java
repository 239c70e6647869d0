package app.model2;

import encoding.charset.CodePage;

//BEGIN OF CLASS
public class Payload {
  private byte[] bytes;
  private CodePage codePage;
  //START OF CODE

  public Payload(byte[] aBytes)
  {
    // Falls back to CodePage.getDefault(); the array is kept by reference, not copied.
    this(aBytes, CodePage.getDefault());
    bytes = aBytes;
  }//END OF METHOD

  public Payload(byte[] aBytes, CodePage aCodePage)
  {
    bytes = aBytes;
    codePage = aCodePage;
  }//END OF METHOD

  public byte[] getBytes()
  {
    return bytes;
  }//END OF METHOD

}//END OF CLASS
