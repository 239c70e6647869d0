package xmlschema.model;

/**
 * Character classes of XML 1.0: white space and the characters of names without a colon.
 */
public final class XmlChars
{
  /** The four white space characters of XML. */
  static final char[] WHITESPACE = new char[]{' ', '\t', '\r', '\n'};

  private XmlChars()
  {
  }

  public static boolean isWhitespace(char c)
  {
    return c == ' ' || c == '\t' || c == '\r' || c == '\n';
  }

  /**
   * True when every character is XML white space; the empty string counts as white space.
   */
  static boolean isWhitespace(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (!isWhitespace(s.charAt(i)))
        return false;
    }
    return true;
  }

  /**
   * True for a non-empty name that starts with a name start character and holds only name
   * characters, none of them a colon.
   */
  public static boolean isNCName(String s)
  {
    if (s == null || s.length() == 0 || !isNameStartChar(s.charAt(0)))
      return false;
    for (int i = 1; i < s.length(); i++)
    {
      if (!isNameChar(s.charAt(i)))
        return false;
    }
    return true;
  }

  // NameStartChar of XML 1.0 (fifth edition) without ':'; surrogates stand for the planes above.
  static boolean isNameStartChar(char c)
  {
    return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_'
        || (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
        || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
        || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
        || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD) || Character.isSurrogate(c);
  }

  static boolean isNameChar(char c)
  {
    return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
        || (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
  }
}
