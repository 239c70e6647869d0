package xmlschema.model;

import app.array.InvalidOperationException;
import app.collections.dictionary.ObjectList;
import app.files.stream.StringBuilderWriter;

import java.util.Iterator;

/**
 * Base of the nodes of an XML document tree. A node that holds children keeps only its last child
 * (see getNavigator); the children form a ring through NavigableNode.nextNode, so the last child's
 * next is the first.
 */
public abstract class XmlElement
{
  private XmlDocument ownerDocument;

  private XmlElement parentNode;

  protected XmlElement(XmlDocument ownerDocument)
  {
    this.ownerDocument = ownerDocument;
  }

  public abstract String getName();

  /**
   * The DOM node type: 1 element, 2 attribute, 3 text, 9 document and so on.
   */
  public abstract int getNodeType();

  public abstract XmlElement cloneNode(boolean deep);

  public abstract void writeTo(XmlWriter writer);

  /**
   * The name without prefix. For a node that has no prefix to drop, such as "#text", it is the
   * node name.
   */
  public String getLocalName()
  {
    return getName();
  }

  public XmlDocument getOwnerDocument()
  {
    return ownerDocument;
  }

  /**
   * The document the node belongs to, as getOwnerDocument.
   */
  public XmlDocument getDocument()
  {
    return getOwnerDocument();
  }

  public XmlElement getParentNode()
  {
    return parentNode;
  }

  /**
   * The parent, as getParentNode gives it; the document and fragments have none.
   */
  public XmlElement getParent()
  {
    return getParentNode();
  }

  /**
   * The prefix of the name; "" for a node whose name takes none.
   */
  public String getPrefix()
  {
    return "";
  }

  /**
   * The namespace of the name; "" for a node whose name takes none.
   */
  public String getNamespaceUri()
  {
    return "";
  }

  /**
   * The namespace the prefix is bound to where this node stands ("" for none): the nearest xmlns
   * declaration on the element or its ancestors, or the namespace of an element whose own name
   * takes the prefix.
   */
  public String getNamespaceUri(String prefix)
  {
    String p = prefix == null ? "" : prefix;
    if ("xml".equals(p))
    {
      return "http://www.w3.org/XML/1998/namespace";
    }
    if ("xmlns".equals(p))
    {
      return "http://www.w3.org/2000/xmlns/";
    }
    String declaration = p.length() == 0 ? "xmlns" : "xmlns:" + p;
    XmlElement node = this instanceof XmlAttribute ? ((XmlAttribute) this).getOwnerElement() : this;
    for (; node != null; node = node.getParentNode())
    {
      if (node instanceof ElementNode)
      {
        ElementNode element = (ElementNode) node;
        XmlAttribute attr = element.getAttribute(declaration);
        if (attr != null)
        {
          return attr.getValue();
        }
        String uri = element.getNamespaceUri();
        if (p.equals(element.getPrefix()) && uri != null && uri.length() > 0)
        {
          return uri;
        }
      }
    }
    return "";
  }

  public void setParentNode(NavigableNode value)
  {
    parentNode = value;
  }

  /**
   * The last child of a node that holds children (a ContextHolder2 keeps it as its context); null
   * for any other node.
   */
  public NavigableNode getNavigator()
  {
    return this instanceof ContextHolder2 ? ((ContextHolder2) this).getContext() : null;
  }

  /**
   * Records the last child. Nodes that hold no children ignore it.
   */
  public void setNavigator(NavigableNode node)
  {
    if (this instanceof ContextHolder2)
    {
      ((ContextHolder2) this).setContext(node);
    }
  }

  public XmlElement getFirstChild()
  {
    NavigableNode last = getNavigator();
    return last != null ? last.nextNode : null;
  }

  public XmlElement getLastChild()
  {
    return getNavigator();
  }

  /**
   * The children in document order, in a new list: changing the list does not change the node.
   */
  public ObjectList<XmlElement> getChildren()
  {
    ObjectList<XmlElement> children = new ObjectList<XmlElement>();
    for (XmlElement n = getFirstChild(); n != null; n = n.getNextSibling())
    {
      children.add(n);
    }
    return children;
  }

  /**
   * The markup of this node with everything below it.
   */
  public String getOuterXml()
  {
    StringBuilderWriter text = new StringBuilderWriter();
    ComplianceLog writer = new ComplianceLog(text);
    writeTo(writer);
    return text.toString();
  }

  /**
   * The text of all text, CDATA and whitespace nodes below this node, in document order.
   */
  public String getText()
  {
    StringBuilder sb = new StringBuilder();
    appendText(sb);
    return sb.toString();
  }

  private void appendText(StringBuilder sb)
  {
    for (XmlElement n = getFirstChild(); n != null; n = n.getNextSibling())
    {
      int type = n.getNodeType();
      if (type == 3 || type == 4 || type == 13 || type == 14)
      {
        String value = n.getValue();
        if (value != null)
        {
          sb.append(value);
        }
      }
      else
      {
        n.appendText(sb);
      }
    }
  }

  /**
   * The attributes of an element; null for any other node.
   */
  public GlyphMetrics getAttributeMap()
  {
    return null;
  }

  /**
   * The attributes, as getAttributeMap.
   */
  public GlyphMetrics getAttributes()
  {
    return getAttributeMap();
  }

  /**
   * The children as a live list: it follows later changes of the node.
   */
  public XmlNodeList getChildNodes()
  {
    return new XmlNodeList(this);
  }

  public Iterator<XmlElement> iterator()
  {
    return getChildNodes().iterator();
  }

  /**
   * As hasChildNodes.
   */
  public boolean hasChildren()
  {
    return hasChildNodes();
  }

  public boolean hasSingleChild()
  {
    NavigableNode last = getNavigator();
    return last != null && last.nextNode == last;
  }

  public boolean hasNextSibling()
  {
    return getNextSibling() != null;
  }

  /**
   * The first child that is an element, or null.
   */
  public XmlElement getFirstElement()
  {
    for (XmlElement n = getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == 1)
      {
        return n;
      }
    }
    return null;
  }

  /**
   * The first child element with the qualified name, or null.
   */
  private XmlElement getChildElement(String name)
  {
    for (XmlElement n = getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == 1 && name.equals(n.getName()))
      {
        return n;
      }
    }
    return null;
  }

  /**
   * The rdf:Seq child, or null.
   */
  public XmlElement findSeq()
  {
    return getChildElement("rdf:Seq");
  }

  /**
   * The rdf:Seq child that lists the fields of a value type, or null.
   */
  public XmlElement getDescriptionElement()
  {
    return getChildElement("rdf:Seq");
  }

  /**
   * The rdf:Seq child that lists the properties of a schema, or null.
   */
  public XmlElement getRdfElement()
  {
    return getChildElement("rdf:Seq");
  }

  /**
   * The rdf:Bag child that lists the schemas of an extension, or null.
   */
  public XmlElement getRdfRoot()
  {
    return getChildElement("rdf:Bag");
  }

  /**
   * This node as an element, or null when it is none.
   */
  public ElementNode getElementNode()
  {
    return this instanceof ElementNode ? (ElementNode) this : null;
  }

  /**
   * As appendChild.
   */
  public XmlElement addChild(XmlElement child)
  {
    return appendChild(child);
  }

  /**
   * Removes every child, so the node keeps no content.
   */
  public void detach()
  {
    while (getFirstChild() != null)
    {
      removeChild(getFirstChild());
    }
  }

  /**
   * The XPath kind of the node: 0 root, 1 element, 2 attribute, 4 text, 5 significant
   * whitespace, 6 whitespace, 7 processing instruction, 8 comment; -1 for a node XPath does not
   * see.
   */
  int nodeKind()
  {
    switch (getNodeType())
    {
    case 1:
      return 1;
    case 2:
      return 2;
    case 3:
    case 4:
      return 4;
    case 7:
      return 7;
    case 8:
      return 8;
    case 9:
    case 11:
      return 0;
    case 13:
      return 6;
    case 14:
      return 5;
    default:
      return -1;
    }
  }

  /**
   * As getNodeType.
   */
  public int getNodeKind()
  {
    return getNodeType();
  }

  /**
   * True when no text stands below the node.
   */
  public boolean isEmptyElement()
  {
    return getText().length() == 0;
  }

  /**
   * The value as stored, as getValue.
   */
  public String getRawText()
  {
    return getValue();
  }

  /**
   * The name as shown to a reader: the qualified name.
   */
  public String getDisplayName()
  {
    return getName();
  }

  /**
   * The base URI of the node: the one the parent gives its children, or "" when it has none.
   */
  public String getBaseUri()
  {
    XmlElement parent = getParentNode();
    return parent != null ? parent.getChildBaseUri() : "";
  }

  /**
   * The base URI the children of this node take: its own, unless the node says otherwise.
   */
  String getChildBaseUri()
  {
    return getBaseUri();
  }

  /**
   * Joins adjacent text children into one, drops empty ones, and does so in every element below.
   */
  public void normalize()
  {
    XmlElement n = getFirstChild();
    while (n != null)
    {
      XmlElement next = n.getNextSibling();
      if (n.getNodeType() == 3)
      {
        String value = n.getValue();
        while (next != null && next.getNodeType() == 3)
        {
          value = value + next.getValue();
          XmlElement after = next.getNextSibling();
          removeChild(next);
          next = after;
        }
        if (value.length() == 0)
        {
          removeChild(n);
        }
        else if (!value.equals(n.getValue()))
        {
          n.setValue(value);
        }
      }
      else if (n.getNodeType() == 1)
      {
        n.normalize();
      }
      n = next;
    }
  }

  /**
   * The xml:lang in scope: that of the nearest element, this one or an ancestor, that carries
   * the attribute; empty when none does.
   */
  String getBaseNamespace()
  {
    XmlAttribute attribute = findInScope("xml:lang");
    return attribute == null ? "" : attribute.getValue();
  }

  /**
   * The xml:space in scope: 0 when no element declares it, 1 for "default", 2 for "preserve".
   */
  int getLevel()
  {
    XmlAttribute attribute = findInScope("xml:space");
    if (attribute == null)
    {
      return 0;
    }
    return "preserve".equals(attribute.getValue()) ? 2 : 1;
  }

  private XmlAttribute findInScope(String name)
  {
    for (XmlElement n = this; n != null; n = n.getParentNode())
    {
      if (n instanceof ElementNode)
      {
        XmlAttribute attribute = ((ElementNode) n).getAttribute(name);
        if (attribute != null)
        {
          return attribute;
        }
      }
    }
    return null;
  }

  /**
   * A cursor standing on this node.
   */
  public NodeCursor createCursor()
  {
    return XmlDocument.cursorFor(this);
  }

  public boolean hasChildNodes()
  {
    return getNavigator() != null;
  }

  public XmlElement getNextSibling()
  {
    return null;
  }

  public XmlElement getPreviousSibling()
  {
    return null;
  }

  public boolean isReadOnly()
  {
    return false;
  }

  /**
   * The value of the node; null for a node that has none.
   */
  public String getValue()
  {
    return null;
  }

  public void setValue(String value)
  {
    throw new InvalidOperationException("This node does not have a value.");
  }

  public XmlElement appendChild(XmlElement newChild)
  {
    return insertBefore(newChild, null);
  }

  /**
   * As appendChild; checkNodeType is kept for the callers that add nodes of their own making.
   */
  public XmlElement appendChild(XmlElement newChild, boolean checkNodeType)
  {
    return insertBefore(newChild, null);
  }

  /**
   * Links newChild before refChild, or last when refChild is null. A child that stands in
   * another place is taken out of it first.
   */
  public XmlElement insertBefore(XmlElement newChild, XmlElement refChild)
  {
    if (isReadOnly())
    {
      throw new InvalidOperationException("The node is read only.");
    }
    return insertNode(newChild, refChild, true, true);
  }

  /**
   * As appendChild, for the document's own loading, which also fills nodes that are read only.
   */
  final XmlElement appendChildInternal(XmlElement newChild, boolean fireEvents)
  {
    return insertNode(newChild, null, fireEvents, false);
  }

  /**
   * As insertBefore without the read-only check, for the document's own building of nodes such as
   * entity references. With fireEvents the document's listeners are told before and after the
   * insert; checkNodeType is kept for the callers.
   */
  final XmlElement insertNode(XmlElement newChild, XmlElement refChild, boolean fireEvents, boolean checkNodeType)
  {
    if (!(newChild instanceof NavigableNode))
    {
      throw new InvalidOperationException("The node cannot be a child of this node.");
    }
    if (refChild != null && !holdsChild(refChild))
    {
      throw new InvalidOperationException("The reference node is not a child of this node.");
    }
    for (XmlElement n = this; n != null; n = n.getParentNode())
    {
      if (n == newChild)
      {
        throw new InvalidOperationException("A node cannot be inserted into itself.");
      }
    }
    if (newChild == refChild)
    {
      return newChild;
    }
    XmlDocument document = this instanceof XmlDocument ? (XmlDocument) this : getOwnerDocument();
    if (fireEvents && document != null)
    {
      document.fireNodeChanged(newChild, this);
    }
    XmlElement oldParent = newChild.getParentNode() != null ? newChild.getParentNode() : newChild.parentNode;
    if (oldParent != null)
    {
      oldParent.removeChild(newChild);
    }

    NavigableNode node = (NavigableNode) newChild;
    NavigableNode last = getNavigator();
    if (last == null)
    {
      node.nextNode = node;
      setNavigator(node);
    }
    else if (refChild == null)
    {
      node.nextNode = last.nextNode;
      last.nextNode = node;
      setNavigator(node);
    }
    else
    {
      // In the ring the link before the first child is the last child's.
      NavigableNode before = last;
      while (before.nextNode != refChild)
      {
        before = before.nextNode;
      }
      node.nextNode = (NavigableNode) refChild;
      before.nextNode = node;
    }
    if (this instanceof NavigableNode)
    {
      node.setParentNode((NavigableNode) this);
    }
    else
    {
      ((XmlElement) node).parentNode = this;
    }
    if (fireEvents && document != null)
    {
      document.fireNodeInserted(newChild, this);
    }
    return newChild;
  }

  /**
   * Unlinks oldChild from the ring of children and returns it; the document's listeners are told
   * before and after.
   */
  public XmlElement removeChild(XmlElement oldChild)
  {
    if (oldChild == null || !holdsChild(oldChild))
    {
      throw new InvalidOperationException("The node to remove is not a child of this node.");
    }
    if (isReadOnly())
    {
      throw new InvalidOperationException("The node is read only.");
    }
    XmlDocument document = this instanceof XmlDocument ? (XmlDocument) this : getOwnerDocument();
    if (document != null)
    {
      document.fireNodeRemovedFromParent(oldChild, this);
    }

    NavigableNode node = (NavigableNode) oldChild;
    NavigableNode last = getNavigator();
    if (last == node && node.nextNode == node)
    {
      setNavigator(null);
    }
    else
    {
      NavigableNode previous = last;
      while (previous.nextNode != node)
      {
        previous = previous.nextNode;
      }
      previous.nextNode = node.nextNode;
      if (last == node)
      {
        setNavigator(previous);
      }
    }
    node.nextNode = null;
    node.setParentNode(null);
    ((XmlElement) node).parentNode = null;
    if (document != null)
    {
      document.fireNodeRemoved(oldChild, this);
    }
    return oldChild;
  }

  private boolean holdsChild(XmlElement child)
  {
    NavigableNode last = getNavigator();
    if (last == null)
    {
      return false;
    }
    NavigableNode n = last;
    do
    {
      n = n.nextNode;
      if (n == child)
      {
        return true;
      }
    }
    while (n != last);
    return false;
  }
}
