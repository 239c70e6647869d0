package xmlschema.model;

import java.util.ArrayList;
import java.util.Iterator;

import app.array.InvalidOperationException;

/**
 * The attributes of one element, in the order they were set. An attribute set under a name that
 * is already present takes the place of the one before it.
 */
public class GlyphMetrics implements Iterable<XmlAttribute>
{
  private final ElementNode ownerElement;

  private final ArrayList<XmlAttribute> items = new ArrayList<XmlAttribute>();

  GlyphMetrics(ElementNode ownerElement)
  {
    this.ownerElement = ownerElement;
  }

  public int size()
  {
    return items.size();
  }

  public XmlAttribute item(int index)
  {
    return items.get(index);
  }

  /**
   * The attribute with the qualified name, or null.
   */
  public XmlAttribute getNamedItem(String name)
  {
    for (XmlAttribute a : items)
    {
      if (a.getName().equals(name))
      {
        return a;
      }
    }
    return null;
  }

  /**
   * As getNamedItem.
   */
  public XmlAttribute getAttribute(String name)
  {
    return getNamedItem(name);
  }

  /**
   * As getNamedItem.
   */
  public XmlAttribute findAttribute(String name)
  {
    return getNamedItem(name);
  }

  /**
   * Sets attr on the element. It returns the attribute it replaced, or attr itself when none had
   * its local name and namespace.
   *
   * @throws InvalidOperationException when attr belongs to another element
   */
  public XmlElement setNamedItem(XmlAttribute attr)
  {
    if (attr.getOwnerElement() != null && attr.getOwnerElement() != ownerElement)
    {
      throw new InvalidOperationException("The attribute belongs to another element.");
    }
    if (attr.getOwnerDocument() != ownerElement.getOwnerDocument())
    {
      throw new InvalidOperationException("The attribute belongs to another document.");
    }
    attr.setOwnerElement(ownerElement);
    for (int i = 0; i < items.size(); i++)
    {
      XmlAttribute old = items.get(i);
      if (old.getLocalName().equals(attr.getLocalName()) && old.getNamespaceUri().equals(attr.getNamespaceUri()))
      {
        items.set(i, attr);
        if (old != attr)
        {
          old.setOwnerElement(null);
        }
        return old;
      }
    }
    items.add(attr);
    return attr;
  }

  /**
   * Sets attr on the element, as setNamedItem, and returns it.
   */
  public XmlAttribute add(XmlAttribute attr)
  {
    setNamedItem(attr);
    return attr;
  }

  /**
   * As add.
   */
  public XmlAttribute addAttribute(XmlAttribute attr)
  {
    return add(attr);
  }

  @Override
  public Iterator<XmlAttribute> iterator()
  {
    return items.iterator();
  }
}
