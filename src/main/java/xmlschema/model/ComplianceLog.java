package xmlschema.model;

import java.util.ArrayDeque;

import app.array.text.CodePageEncoding;
import app.files.stream.AsyncStream;
import app.files.stream.StreamWriter;
import app.files.stream.TextWriter;

/**
 * Writes XML as text to a TextWriter. A start tag stays open for attributes until content, a child
 * or the end of the element closes it; an element without content ends as an empty tag.
 */
public class ComplianceLog extends XmlWriter
{
  private final TextWriter output;

  private final ArrayDeque<String> openElements = new ArrayDeque<String>();

  private boolean startTagOpen;

  /**
   * One entry per open element: whether it holds a child element, and whether it holds text (then
   * its content is not indented).
   */
  private final ArrayDeque<boolean[]> levels = new ArrayDeque<boolean[]>();

  private XmlWriterSettings settings;

  private boolean closeOutput = true;

  private boolean indent;

  private String indentChars = "  ";

  private String newLine = "\n";

  private boolean started;

  /** Set while an attribute started by insertChecked takes its value from writeString. */
  private boolean attributeOpen;

  /** The namespace declaration the open attribute's prefix needs, written when it ends. */
  private String[] attributeNamespace;

  public ComplianceLog(TextWriter output)
  {
    this.output = output;
  }

  /**
   * A writer over a stream, in the given encoding.
   */
  public ComplianceLog(AsyncStream stream, CodePageEncoding encoding)
  {
    this(new StreamWriter(stream, encoding));
  }

  /**
   * A writer that indents as the settings say (newlines on, with their indent string and line
   * separator); closeOutput tells whether close also closes the output.
   */
  public ComplianceLog(TextWriter output, XmlWriterSettings settings, boolean closeOutput)
  {
    this.output = output;
    this.settings = settings;
    this.closeOutput = closeOutput;
    indent = settings.isNewlines();
    indentChars = settings.getIndentString();
    newLine = settings.getLineSeparator();
  }

  @Override
  public XmlWriterSettings getSettings()
  {
    return settings;
  }

  /**
   * The formatting: 1 indents child elements, 0 writes all on one line.
   */
  public void setFlag(int formatting)
  {
    indent = formatting == 1;
  }

  /**
   * Starts a new line at the depth of the open elements, unless the parent holds text.
   */
  private void indentStart()
  {
    boolean[] parent = levels.peek();
    if (parent != null)
    {
      parent[0] = true;
    }
    if (indent && started && (parent == null || !parent[1]))
    {
      output.writeString(newLine);
      for (int i = 0; i < levels.size(); i++)
      {
        output.writeString(indentChars);
      }
    }
    started = true;
  }

  /**
   * Marks the open element as holding text, so its end tag stays on the line of its content.
   */
  private void markText()
  {
    boolean[] level = levels.peek();
    if (level != null)
    {
      level[1] = true;
    }
    started = true;
  }

  /**
   * Closes the level of the element being ended; an element holding only child elements ends on a
   * new line.
   */
  private void endLevel(boolean emptyTag)
  {
    boolean[] level = levels.pop();
    if (!emptyTag && indent && level[0] && !level[1])
    {
      output.writeString(newLine);
      for (int i = 0; i < levels.size(); i++)
      {
        output.writeString(indentChars);
      }
    }
  }

  /**
   * The text with its markup characters escaped; in an attribute value also quotes and line ends.
   */
  public static String escape(String value, boolean attribute)
  {
    if (value == null)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append(attribute ? "&quot;" : "\"");
          break;
        case '\r':
          sb.append(attribute ? "&#xD;" : "\r");
          break;
        case '\n':
          sb.append(attribute ? "&#xA;" : "\n");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * prefix:localName, or localName alone without a prefix.
   */
  public static String qualify(String prefix, String localName)
  {
    return prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
  }

  /**
   * Ends an open start tag, so that content can follow.
   */
  private void closeOpenTag()
  {
    endAttribute();
    if (startTagOpen)
    {
      output.writeString(">");
      startTagOpen = false;
    }
  }

  /**
   * Ends the open start tag, so that the element ends with a full end tag even without content.
   */
  public void forceExpand()
  {
    closeOpenTag();
  }

  @Override
  public void closeStartTag()
  {
    closeOpenTag();
  }

  public void writeStartElement(String localName)
  {
    writeStartElement(null, localName, null);
  }

  @Override
  public void writeStartElement(String prefix, String localName, String ns)
  {
    writeStartElementQualified(prefix, localName, ns);
  }

  @Override
  public void writeStartElementQualified(String prefix, String localName, String ns)
  {
    closeOpenTag();
    indentStart();
    String name = qualify(prefix, localName);
    output.writeString("<");
    output.writeString(name);
    openElements.push(name);
    levels.push(new boolean[2]);
    startTagOpen = true;
    if (ns != null && ns.length() > 0)
    {
      String attr = prefix == null || prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix;
      writeAttributeString(attr, ns);
    }
  }

  /**
   * Starts an element, as writeStartElement.
   */
  public void appendChecked(String prefix, String localName, String ns)
  {
    writeStartElement(prefix, localName, ns);
  }

  /**
   * Starts an attribute of the open start tag; writeString gives its value until the tag or the
   * attribute ends.
   */
  public void insertChecked(String prefix, String localName, String ns)
  {
    endAttribute();
    if (!startTagOpen)
    {
      throw new IllegalStateException("An attribute can only follow a start tag.");
    }
    output.writeString(" ");
    output.writeString(qualify(prefix, localName));
    output.writeString("=\"");
    attributeOpen = true;
    attributeNamespace = prefix != null && prefix.length() > 0 && ns != null && ns.length() > 0
        ? new String[] { "xmlns:" + prefix, ns } : null;
  }

  /**
   * Ends the attribute insertChecked started, with the declaration of its prefix.
   */
  private void endAttribute()
  {
    if (attributeOpen)
    {
      output.writeString("\"");
      attributeOpen = false;
      if (attributeNamespace != null)
      {
        String[] declaration = attributeNamespace;
        attributeNamespace = null;
        writeAttributeString(declaration[0], declaration[1]);
      }
    }
  }

  @Override
  public void writeAttributeString(String name, String value)
  {
    endAttribute();
    if (!startTagOpen)
    {
      throw new IllegalStateException("An attribute can only follow a start tag.");
    }
    output.writeString(" ");
    output.writeString(name);
    output.writeString("=\"");
    output.writeString(escape(value, true));
    output.writeString("\"");
  }

  public void writeElementString(String localName, String value)
  {
    writeStartElement(localName);
    if (value != null)
    {
      writeString(value);
    }
    writeEndElement();
  }

  @Override
  public void writeEndElement()
  {
    if (openElements.isEmpty())
    {
      throw new IllegalStateException("There is no element to end.");
    }
    String name = openElements.pop();
    endLevel(startTagOpen);
    if (startTagOpen)
    {
      output.writeString(" />");
      startTagOpen = false;
    }
    else
    {
      output.writeString("</");
      output.writeString(name);
      output.writeString(">");
    }
  }

  @Override
  public void writeFullEndElement()
  {
    if (openElements.isEmpty())
    {
      throw new IllegalStateException("There is no element to end.");
    }
    closeOpenTag();
    endLevel(false);
    output.writeString("</");
    output.writeString(openElements.pop());
    output.writeString(">");
  }

  /**
   * Ends every element still open and flushes the output.
   */
  @Override
  public void finish()
  {
    while (!openElements.isEmpty())
    {
      writeEndElement();
    }
    output.flush();
  }

  public void close()
  {
    finish();
    if (closeOutput)
    {
      output.close();
    }
  }

  @Override
  public void writeString(String value)
  {
    if (attributeOpen)
    {
      output.writeString(escape(value, true));
      return;
    }
    closeOpenTag();
    markText();
    output.writeString(escape(value, false));
  }

  @Override
  public void writeCharacters(String buffer)
  {
    writeString(buffer);
  }

  @Override
  public void writeWhitespace(String ws)
  {
    closeOpenTag();
    markText();
    output.writeString(ws);
  }

  @Override
  public void writeRaw(String data)
  {
    closeOpenTag();
    markText();
    output.writeString(data);
  }

  @Override
  public void writeCData(String value)
  {
    if (value != null && value.contains("]]>"))
    {
      throw new IllegalArgumentException("CDATA text cannot hold ']]>'.");
    }
    closeOpenTag();
    markText();
    output.writeString("<![CDATA[");
    output.writeString(value == null ? "" : value);
    output.writeString("]]>");
  }

  @Override
  public void writeComment(String comment)
  {
    if (comment != null && (comment.contains("--") || comment.endsWith("-")))
    {
      throw new IllegalArgumentException("A comment cannot hold '--' or end with '-'.");
    }
    closeOpenTag();
    output.writeString("<!--");
    output.writeString(comment == null ? "" : comment);
    output.writeString("-->");
  }

  @Override
  public void writeEntityReference(String entityName)
  {
    closeOpenTag();
    markText();
    output.writeString("&");
    output.writeString(entityName);
    output.writeString(";");
  }

  @Override
  public void writeProcessingInstruction(String name, String text)
  {
    closeOpenTag();
    output.writeString("<?");
    output.writeString(name);
    if (text != null && text.length() > 0)
    {
      output.writeString(" ");
      output.writeString(text);
    }
    output.writeString("?>");
  }

  @Override
  public void writeStartDocument()
  {
    if (settings != null && settings.isOmitDeclaration())
    {
      return;
    }
    output.writeString("<?xml version=\"1.0\"?>");
    started = true;
  }

  @Override
  public void writeDocType(String name, String pubid, String sysid, String value)
  {
    closeOpenTag();
    output.writeString("<!DOCTYPE ");
    output.writeString(name);
    if (pubid != null)
    {
      output.writeString(" PUBLIC \"" + pubid + "\" \"" + (sysid == null ? "" : sysid) + "\"");
    }
    else if (sysid != null)
    {
      output.writeString(" SYSTEM \"" + sysid + "\"");
    }
    if (value != null)
    {
      output.writeString(" [" + value + "]");
    }
    output.writeString(">");
  }
}
