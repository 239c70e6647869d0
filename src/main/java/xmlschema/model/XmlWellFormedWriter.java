package xmlschema.model;

/**
 * A writer that passes every call on to the writer it wraps, so that the wrapper can carry
 * settings of its own; closeOutput tells whether close also closes the wrapped writer.
 */
final class XmlWellFormedWriter extends XmlWriter
{
  private final XmlWriter output;

  private final boolean closeOutput;

  XmlWellFormedWriter(XmlWriter output)
  {
    this(output, true);
  }

  XmlWellFormedWriter(XmlWriter output, boolean closeOutput)
  {
    this.output = output;
    this.closeOutput = closeOutput;
  }

  @Override
  public void close()
  {
    if (closeOutput)
    {
      output.close();
    }
    else
    {
      output.finish();
    }
  }

  @Override
  public void writeEndElement()
  {
    output.writeEndElement();
  }

  @Override
  public void finish()
  {
    output.finish();
  }

  @Override
  public void writeDocType(String name, String pubid, String sysid, String value)
  {
    output.writeDocType(name, pubid, sysid, value);
  }

  @Override
  public void writeStartDocument()
  {
    output.writeStartDocument();
  }

  @Override
  public void writeWhitespace(String ws)
  {
    output.writeWhitespace(ws);
  }

  @Override
  public void writeCData(String value)
  {
    output.writeCData(value);
  }

  @Override
  public void writeRaw(String data)
  {
    output.writeRaw(data);
  }

  @Override
  public void writeFullEndElement()
  {
    output.writeFullEndElement();
  }

  @Override
  public void writeEntityReference(String entityName)
  {
    output.writeEntityReference(entityName);
  }

  @Override
  public void writeComment(String comment)
  {
    output.writeComment(comment);
  }

  @Override
  public void writeStartElementQualified(String prefix, String localName, String ns)
  {
    output.writeStartElementQualified(prefix, localName, ns);
  }

  @Override
  public void closeStartTag()
  {
    output.closeStartTag();
  }

  @Override
  public void writeStartElement(String prefix, String localName, String ns)
  {
    output.writeStartElement(prefix, localName, ns);
  }

  @Override
  public void writeProcessingInstruction(String name, String text)
  {
    output.writeProcessingInstruction(name, text);
  }

  @Override
  public void writeString(String value)
  {
    output.writeString(value);
  }

  @Override
  public void writeAttributeString(String name, String value)
  {
    output.writeAttributeString(name, value);
  }

  @Override
  public void writeCharacters(String buffer)
  {
    output.writeCharacters(buffer);
  }
}
