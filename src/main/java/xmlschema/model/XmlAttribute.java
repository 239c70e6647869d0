package xmlschema.model;

import app.array.InvalidOperationException;

/**
 * An attribute of an element. Its value is the text of its children, which setValue replaces with
 * one text node.
 */
public class XmlAttribute extends XmlElement
{
  private final String prefix;

  private final String localName;

  private final String namespaceUri;

  private ElementNode ownerElement;

  private NavigableNode lastChild;

  /**
   * True when the attribute came from a default of the document type, not from the document.
   */
  boolean defaulted;

  /**
   * With checkNamespace, a namespace declaration (prefix xmlns, or the name xmlns) must be in
   * the xmlns namespace, and the prefix xml in the xml namespace.
   */
  XmlAttribute(String prefix, String localName, String namespaceUri, XmlDocument doc, boolean atomizedNames, boolean checkNamespace)
  {
    super(doc);
    if (prefix == null)
    {
      prefix = "";
    }
    if (namespaceUri == null)
    {
      namespaceUri = "";
    }
    if (checkNamespace)
    {
      if (("xmlns".equals(prefix) || (prefix.length() == 0 && "xmlns".equals(localName)))
          && !"http://www.w3.org/2000/xmlns/".equals(namespaceUri))
      {
        throw new InvalidOperationException("Invalid attribute namespace for namespace declaration.");
      }
      if ("xml".equals(prefix) && !"http://www.w3.org/XML/1998/namespace".equals(namespaceUri))
      {
        throw new InvalidOperationException("Invalid attribute namespace for xml prefix.");
      }
    }
    this.prefix = prefix;
    this.localName = localName;
    this.namespaceUri = namespaceUri;
  }

  @Override
  public String getName()
  {
    return prefix.length() == 0 ? localName : prefix + ":" + localName;
  }

  public String getLocalName()
  {
    return localName;
  }

  public String getPrefix()
  {
    return prefix;
  }

  public String getNamespaceUri()
  {
    return namespaceUri;
  }

  /**
   * 2 is the DOM node type of an attribute.
   */
  @Override
  public int getNodeType()
  {
    return 2;
  }

  /**
   * As getNamespaceUri.
   */
  public String getNamespace()
  {
    return namespaceUri;
  }

  /**
   * As getValue.
   */
  public String getStringValue()
  {
    return getValue();
  }

  public ElementNode getOwnerElement()
  {
    return ownerElement;
  }

  void setOwnerElement(ElementNode element)
  {
    ownerElement = element;
  }

  public boolean isSpecified()
  {
    return !defaulted;
  }

  @Override
  public NavigableNode getNavigator()
  {
    return lastChild;
  }

  @Override
  public void setNavigator(NavigableNode node)
  {
    lastChild = node;
  }

  @Override
  public String getValue()
  {
    StringBuilder sb = new StringBuilder();
    for (XmlElement n = getFirstChild(); n != null; n = n.getNextSibling())
    {
      String v = n.getValue();
      if (v != null)
      {
        sb.append(v);
      }
    }
    return sb.toString();
  }

  @Override
  public void setValue(String value)
  {
    while (getFirstChild() != null)
    {
      removeChild(getFirstChild());
    }
    appendChild(getOwnerDocument().createText(value));
  }

  /**
   * A copy with the same name and, when deep, the same value; it belongs to no element.
   */
  @Override
  public XmlElement cloneNode(boolean deep)
  {
    XmlAttribute copy = new XmlAttribute(prefix, localName, namespaceUri, getOwnerDocument(), true, false);
    if (deep)
    {
      for (XmlElement n = getFirstChild(); n != null; n = n.getNextSibling())
      {
        copy.appendChild(n.cloneNode(true));
      }
    }
    copy.defaulted = defaulted;
    return copy;
  }

  @Override
  public void writeTo(XmlWriter writer)
  {
    writer.writeAttributeString(getName(), getValue());
  }
}
