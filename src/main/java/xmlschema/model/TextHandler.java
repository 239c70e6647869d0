/*
 * Declares escaping for text, for attribute values and for a character range.
 */
package xmlschema.model;

public abstract class TextHandler {

  public abstract String escapeText(String text);

  public abstract String escapeAttr(String value);

  public abstract String escapeChars(char[] chars, int start, int length);
}
