package xmlschema.model;

// Represents a document fragment node.
public class DocumentFragmentNode extends XmlElement implements ContextHolder2 {
  // The context set for this document fragment.
  private NavigableNode owner;

  // Constructs a new DocumentFragment within a document.
  protected DocumentFragmentNode(XmlDocument document) {
    super(document);
  }

  // The name of the fragment, which always "#document-fragment".
  @Override
  public String getLocalName() {
    return "#document-fragment";
  }

  // The name of the fragment, which always "#document-fragment".
  @Override
  public String getName() {
    return "#document-fragment";
  }

  // The parent node of this fragment, which is always null.
  @Override
  public XmlElement getParentNode() {
    return null;
  }

  // The type of this document node, which is always 11 for a document fragment.
  @Override
  public int getNodeType() {
    // 11 is the DOM node type for a document fragment.
    return 11;
  }

  // Sets the parent context of the contained nodes.
  @Override
  public void setContext(NavigableNode context) {
    // The context is only stored here. getParentNode still returns null.
    owner = context;
  }

  // Gets the parent context of the contained nodes.
  @Override
  public NavigableNode getContext() {
    return owner;
  }

  // Creates a copy of this node.
  @Override
  public XmlElement cloneNode(boolean deep) {
    if (deep) {
      XmlElement newNode = new DocumentFragmentNode(getOwnerDocument());
      XmlElement child = getFirstChild();
      while (child != null) {
        newNode.appendChild(child.cloneNode(true));
        child = child.hasNextSibling() ? child.getNextSibling() : null;
      }
      return newNode;
    }
    // A shallow clone is a new empty fragment in the same owner document.
    return new DocumentFragmentNode(getOwnerDocument());
  }

  // Returns the containing document for this node.
  @Override
  public XmlDocument getOwnerDocument() {
    return super.getOwnerDocument();
  }

  // Returns 0 as the document node kind.
  @Override
  final int nodeKind() {
    // This kind code is separate from getNodeType, which returns 11.
    return 0;
  }

  // Writes the child nodes of this document fragment to a XML writer.
  @Override
  public void writeTo(XmlWriter writer) {
    // Only the children are written. The fragment itself adds no markup.
    for (int i = 0; i < getChildren().size(); i++) {
      getChildren().get(i).writeTo(writer);
    }
  }
}
