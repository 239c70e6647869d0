package xmlschema.model;

import java.util.regex.Pattern;

/**
 * Reads the lexical forms of XML Schema numbers and checks XML names. XML whitespace around a
 * number is allowed.
 */
final class IpAddress
{
  /**
   * A decimal with an optional exponent, as xs:float writes its finite values.
   */
  private static final Pattern FLOAT = Pattern.compile("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?");

  private IpAddress()
  {
  }

  private static String trimXml(String s)
  {
    int start = 0;
    int end = s.length();
    while (start < end && isXmlSpace(s.charAt(start)))
    {
      start++;
    }
    while (end > start && isXmlSpace(s.charAt(end - 1)))
    {
      end--;
    }
    return s.substring(start, end);
  }

  private static boolean isXmlSpace(char c)
  {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r';
  }

  /**
   * @throws NumberFormatException when s is not an xs:byte (-128 to 127)
   */
  static byte parseByte(String s)
  {
    return Byte.parseByte(trimXml(s));
  }

  /**
   * @throws NumberFormatException when s is not an xs:long
   */
  static long parseLong(String s)
  {
    return Long.parseLong(trimXml(s));
  }

  /**
   * INF, -INF and NaN stand for the special values.
   *
   * @throws NumberFormatException when s is not an xs:float
   */
  static float parseFloat(String s)
  {
    String t = trimXml(s);
    if ("INF".equals(t))
    {
      return Float.POSITIVE_INFINITY;
    }
    if ("-INF".equals(t))
    {
      return Float.NEGATIVE_INFINITY;
    }
    if ("NaN".equals(t))
    {
      return Float.NaN;
    }
    if (!FLOAT.matcher(t).matches())
    {
      throw new NumberFormatException("Not an xs:float: " + s);
    }
    return Float.parseFloat(t);
  }

  /**
   * Returns name when it is an XML Name.
   *
   * @throws XmlException when it is empty or holds a character a name cannot
   */
  static String verifyName(String name)
  {
    if (name == null)
    {
      throw new IllegalArgumentException("name");
    }
    if (name.length() == 0)
    {
      throw new XmlException("The empty string is not a valid name.");
    }
    for (int i = 0; i < name.length(); )
    {
      int c = name.codePointAt(i);
      if (i == 0 ? !isNameStartChar(c) : !isNameChar(c))
      {
        throw new XmlException("'" + name + "' is not a valid XML name.");
      }
      i += Character.charCount(c);
    }
    return name;
  }

  private static boolean isNameStartChar(int c)
  {
    return c == ':' || c == '_' || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
        || (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
        || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
        || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
        || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0xEFFFF);
  }

  private static boolean isNameChar(int c)
  {
    return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
        || (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
  }
  static app.array.ValueSource createValueSource(Object value)
  {
    return new app.collect.Token<>(value);
  }

  static app.array.ValueSource of(Object value)
  {
    return createValueSource(value);
  }

  /**
   * An xs:dayTimeDuration (no years or months) as a typed TimeSpan value.
   */
  static app.array.ValueSource toValueSource(String s)
  {
    return createValueSource(new app.array.TimeSpan(durationTicks(s, true)));
  }

  /**
   * Reads an xs:duration (-PnYnMnDTnHnMnS) as ticks of 100 ns; a year counts 365 days and a
   * month 30.
   *
   * @throws XmlException when s is not a duration, or holds years or months and dayTimeOnly is set
   */
  static long durationTicks(String s, boolean dayTimeOnly)
  {
    String text = trimXml(s);
    int i = 0;
    boolean negative = text.startsWith("-");
    if (negative)
    {
      i++;
    }
    if (i >= text.length() || text.charAt(i) != 'P')
    {
      throw new XmlException("'" + s + "' is not a valid duration.");
    }
    i++;
    boolean time = false;
    boolean any = false;
    java.math.BigDecimal ticks = java.math.BigDecimal.ZERO;
    while (i < text.length())
    {
      char c = text.charAt(i);
      if (c == 'T' && !time)
      {
        time = true;
        i++;
        continue;
      }
      int start = i;
      while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.'))
      {
        i++;
      }
      if (start == i || i >= text.length())
      {
        throw new XmlException("'" + s + "' is not a valid duration.");
      }
      java.math.BigDecimal number = new java.math.BigDecimal(text.substring(start, i));
      char unit = text.charAt(i++);
      long scale;
      if (!time && !dayTimeOnly && unit == 'Y')
      {
        scale = 365L * 864000000000L;
      }
      else if (!time && !dayTimeOnly && unit == 'M')
      {
        scale = 30L * 864000000000L;
      }
      else if (!time && unit == 'D')
      {
        scale = 864000000000L;
      }
      else if (time && unit == 'H')
      {
        scale = 36000000000L;
      }
      else if (time && unit == 'M')
      {
        scale = 600000000L;
      }
      else if (time && unit == 'S')
      {
        scale = 10000000L;
      }
      else
      {
        throw new XmlException("'" + s + "' is not a valid duration.");
      }
      ticks = ticks.add(number.multiply(java.math.BigDecimal.valueOf(scale)));
      any = true;
    }
    if (!any)
    {
      throw new XmlException("'" + s + "' is not a valid duration.");
    }
    long value = ticks.longValue();
    return negative ? -value : value;
  }
}
