package xmlschema.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The children of a node, read from the node on every call, so the list follows the node's
 * changes.
 */
public class XmlNodeList implements Iterable<XmlElement>
{
  private final XmlElement parent;

  XmlNodeList(XmlElement parent)
  {
    this.parent = parent;
  }

  public int getCount()
  {
    int count = 0;
    for (XmlElement n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      count++;
    }
    return count;
  }

  /**
   * The child at index, or null when index is outside the list.
   */
  public XmlElement item(int index)
  {
    if (index < 0)
    {
      return null;
    }
    XmlElement n = parent.getFirstChild();
    for (int i = 0; n != null && i < index; i++)
    {
      n = n.getNextSibling();
    }
    return n;
  }

  @Override
  public Iterator<XmlElement> iterator()
  {
    return new Iterator<XmlElement>()
    {
      private XmlElement next = parent.getFirstChild();

      @Override
      public boolean hasNext()
      {
        return next != null;
      }

      @Override
      public XmlElement next()
      {
        if (next == null)
        {
          throw new NoSuchElementException();
        }
        XmlElement current = next;
        next = next.getNextSibling();
        return current;
      }
    };
  }
}
