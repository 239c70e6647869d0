/*
 * Contract for turning a string of character codes into Unicode text.
 */
package font.encoding.glyphlist;

public abstract interface CMapTextDecoder
{
  public abstract String toUnicode(String paramString);
  
  public abstract String toUnicodeWithFlags(String paramString, boolean paramBoolean1, boolean paramBoolean2);
}
