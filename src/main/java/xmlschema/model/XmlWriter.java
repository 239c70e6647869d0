package xmlschema.model;

import app.array.ArgumentOutOfRangeException;
import app.array.ClassNameHelper;
import app.array.InvalidOperationException;
import app.arrays.dynamic.Disposable;
import app.array.StringUtil;
import app.files.stream.AsyncStream;
import app.files.stream.StreamWriter;
import app.files.stream.TextWriter;
import app.array.text.CodePageEncoding;

/**
 * Base class for writers that produce XML output.
 */
public abstract class XmlWriter implements Disposable
{
  private XmlWriterSettings settings;

  protected XmlWriter()
  {

  }

  /**
   * Null settings are replaced with defaults before the text writer is wrapped.
   */
  public static XmlWriter create(TextWriter output, XmlWriterSettings settings)
  {
    if (settings == null)
    {
      settings = new XmlWriterSettings();
    }
    return createInternal(output, settings, settings.isIndenting());
  }

  /**
   * Wraps the stream in a writer using the encoding of the settings, or UTF-8 when there are none.
   */
  public static XmlWriter createWithSettings(AsyncStream output, XmlWriterSettings settings)
  {
    CodePageEncoding encoding = settings != null ? settings.getEncoding() : CodePageEncoding.getUtf8Encoding();
    return create(new StreamWriter(output, encoding), settings);
  }

  /**
   * Merges the given settings with those of the writer; the writer itself is returned when nothing needs wrapping.
   */
  public static XmlWriter combine(XmlWriter output, XmlWriterSettings updatedSettings)
  {
    XmlWriterSettings writerSettings;
    XmlWriter writer;
    if (updatedSettings == null)
    {
      writerSettings = new XmlWriterSettings();
    }
    else
    {
      // Works on a copy so that merging does not change the caller's settings.
      writerSettings = updatedSettings.copy();
    }

    XmlWriterSettings outputSettings = output.getSettings();

    if (outputSettings == null)
    {
      // A writer without settings is wrapped, with the indent size set to 2.
      writerSettings.setIndentSize(2);
      writer = new XmlWellFormedWriter(output);
    }
    else
    {
      int indentSettings = outputSettings.getIndentSize();

      int outputIndentStyle = outputSettings.getIndentSize();

      // The given indent size wins when the output's size is 0, or when it is 1 or 2 and the given
      // size is nonzero. For example, output 2 with given 4 gives 4, and output 3 with given 4
      // stays 3.
      if (outputIndentStyle == 0
          || (outputIndentStyle == 1 || outputIndentStyle == 2) && writerSettings.getIndentSize() != 0)
      {
        indentSettings = writerSettings.getIndentSize();
      }

      // Flags are OR-ed, so either side enabling indenting or attribute sorting turns it on.
      writerSettings.setIndenting(writerSettings.isIndenting() | outputSettings.isIndenting());

      writerSettings.setSortAttributes(writerSettings.isSortAttributes() | outputSettings.isSortAttributes());

      // A zero indent size takes the output's size.
      if (writerSettings.getIndentSize() == 0)
      {
        writerSettings.setIndentSize(outputSettings.getIndentSize());
      }

      // If the chosen size equals the output's, the output is returned unwrapped and the merged
      // settings are dropped.
      if (outputSettings.getIndentSize() == indentSettings)
      {
        return output;
      }
      writer = new XmlWellFormedWriter(output, false);
    }

    writer.settings = writerSettings;
    return writer;
  }

  /**
   * Does nothing for an empty node unless defattr is set. Otherwise it writes a start tag from the
   * reader's name and copies entity references and text while hasMoreAttributes holds. Other node types are
   * ignored.
   */
  private void copyNode(AbstractTokenReader xmlReader, boolean defattr)
  {
    if (!defattr && xmlReader.isDefaultAttribute())
    {
      return;
    }
    writeStartElementQualified(xmlReader.getPrefix(), xmlReader.getLocalName(), xmlReader.getNamespace());
    while (xmlReader.hasMoreAttributes())
    {
      int type = xmlReader.getNodeType();

      switch (type)
      {
        case 5:
        {
          writeEntityReference(xmlReader.getName());
          break;
        }
        case 3:
        {
          writeString(xmlReader.getValue());
          break;
        }
      }
    }
    closeStartTag();
  }

  private static XmlWriter createInternal(TextWriter output, XmlWriterSettings settings, boolean closeWriterOnCloseW)
  {
    if (settings == null)
    {
      settings = new XmlWriterSettings();
    }
    XmlWriter xmlWriter = new ComplianceLog(output, settings, closeWriterOnCloseW);
    // The result may be a wrapper around the text writer rather than the text writer itself.
    return combine(xmlWriter, settings);
  }

  /**
   * Writes the current node of the reader, or the whole input when the reader has not started yet.
   *
   * @throws InvalidOperationException for node types that cannot be written
   */
  public void writeNode(AbstractTokenReader reader, boolean defattr)
  {
    if (reader == null)
    {
      throw new ArgumentOutOfRangeException();
    }
    int iType = reader.getReadState();
    // State 0 means the reader has not started: it moves to the start and writes nodes until the
    // reader reports done.
    if (iType == 0)
    {
      reader.read();
      while (true)
      {
        writeNode(reader, defattr);
        if (reader.isEndOfFile())
        {
          break;
        }
      }
      return;
    }

    iType = reader.getNodeType();
    switch (iType)
    {
      // Attributes are written only as part of their element, so a reader positioned on one writes
      // nothing.
      case 2: // attribute
      {
        return;
      }
      case 3: // text
      {
        writeString(reader.getValue());
        break;
      }
      case 14: // significant whitespace
      case 13: // whitespace
      {
        writeWhitespace(reader.getValue());
        break;
      }
      case 16: // end entity
      case 0: // none
      {
        break;
      }
      case 4: // CDATA
      {
        writeCData(reader.getValue());
        break;
      }
      case 5: // entity reference
      {
        writeEntityReference(reader.getName());
        break;
      }
      // The XML declaration is written as a processing instruction built from the reader's name
      // and value.
      case 17: // XML declaration
      {
        writeProcessingInstruction(reader.getName(), reader.getValue());
        break;
      }
      case 7: // processing instruction
      {
        writeProcessingInstruction(reader.getName(), reader.getValue());
        break;
      }
      case 8: // comment
      {
        writeComment(reader.getValue());
        break;
      }
      case 10: // document type
      {
        writeDocType(reader.getName(), reader.getAttributeValue("PUBLIC"), reader.getAttributeValue("SYSTEM"),
            reader.getValue());
        break;
      }
      case 1: // element
      {
        writeStartElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespace());
        if (reader.hasMore())
        {
          // Each attribute index is visited with skipTo and copied; moveToElement then returns to the
          // element.
          for (int i = 0; i < reader.getLength(); i++)
          {
            reader.skipTo(i);
            copyNode(reader, defattr);
          }
          reader.moveToElement();
        }
        // An empty element is closed with a full end tag and does not fall through.
        if (reader.isEmptyElement())
        {
          writeFullEndElement();
          break;
        }
        else
        {
          int iDepth = reader.getNodeDepth();
          reader.read();
          // If the next node is already an end tag, no children are written.
          if (reader.getNodeType() != 15)
          {
            while (true)
            {
              writeNode(reader, defattr);
              // Children are written until the reader's depth is no greater than the element's.
              if (iDepth >= reader.getNodeDepth())
              {
                break;
              }
            }
          }
        }
      }
      // an element with content falls through to write its end tag
      case 15: // end element
      {
        writeEndElement();
        break;
      }
      default:
      {
        // Codes 6, 9, 11 and 12 have no case and end up here.
        throw new InvalidOperationException(StringUtil.concat("Unexpected node ", reader.getName(), " of type ", ClassNameHelper
            .getName(IntegerSupport.class, reader.getNodeType())));
      }
    }
    reader.read();
  }

  public abstract void writeEndElement();

  public abstract void finish();

  public void writeFullElement(String prefix, String localName, String ns, String value)
  {
    writeStartElementQualified(prefix, localName, ns);
    // A null or empty value writes no text.
    if (value != null && value.length() > 0)
    {
      writeString(value);
    }
    closeStartTag();
  }

  public abstract void writeDocType(String name, String pubid, String sysid, String value);

  public abstract void writeStartDocument();

  public abstract void writeWhitespace(String ws);

  public void writeEmptyElement(String localName, String value)
  {
    writeStartElementName(localName);
    if (value != null && value.length() > 0)
    {
      writeString(value);
    }
    // Always closes with a full end tag, even when there is no value.
    writeFullEndElement();
  }

  public abstract void writeCData(String value);

  public void writeTextElement(String localName, String value)
  {
    writeFullElement("", localName, null, value);
  }

  public abstract void writeRaw(String data);

  @Override
  public void dispose()
  {
    // Disposing only calls finish.
    finish();
  }

  /**
   * Ends the output, as finish.
   */
  public void close()
  {
    finish();
  }

  public abstract void writeFullEndElement();

  public abstract void writeEntityReference(String entityName);

  public abstract void writeComment(String comment);

  public abstract void writeStartElementQualified(String prefix, String localName, String ns);

  public abstract void closeStartTag();

  public abstract void writeStartElement(String prefix, String localName, String ns);

  public void writeStartElementName(String localName)
  {
    writeStartElement(null, localName, null);
  }

  public abstract void writeProcessingInstruction(String name, String text);

  public abstract void writeString(String value);

  /**
   * Writes one attribute into the open start tag.
   */
  public abstract void writeAttributeString(String name, String value);

  public abstract void writeCharacters(String buffer);

  public XmlWriterSettings getSettings()
  {
    return settings;
  }

}
