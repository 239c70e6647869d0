package xmlschema.model;

final class NodeListWrapper extends XPathNodeSet
{
  private XPathNodeSet nodes;

  private NodeListWrapper(NodeListWrapper other)
  {
    super (other);
    // The wrapped set is copied too, so the copy iterates independently of the original.
    nodes = (XPathNodeSet)other.nodes.copy();
  }

  public NodeListWrapper(XPathNodeSet nodes)
  {
    // Takes its order from the wrapped set and keeps a reference to that set, not a copy.
    super (nodes.getOrder());
    this.nodes = nodes;
  }

  @Override
  public final int getCount()
  {
    return nodes.getCount();
  }

  @Override
  public final XPathIterator copy()
  {
    return new NodeListWrapper(this);
  }

  @Override
  public final NodeCursor getType()
  {
    return nodes.getType();
  }

  @Override
  public final boolean isEmpty()
  {
    return nodes.isEmptySet();
  }
}
