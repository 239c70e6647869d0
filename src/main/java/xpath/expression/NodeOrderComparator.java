package xpath.expression;

import java.util.Comparator;

final class NodeOrderComparator implements Comparator
{

  public static NodeOrderComparator INSTANCE = new NodeOrderComparator();

  private NodeOrderComparator()
  {

  }

  /**
   * Anything that is not a NodeIterator, null included, is ordered before every iterator.
   */
  @Override
  public final int compare(Object pArg1,Object pArg2)
  {
    NodeIterator node1 = (pArg1 instanceof NodeIterator) ?
      (NodeIterator)pArg1 : null;

    NodeIterator node2 = (pArg2 instanceof NodeIterator) ?
      (NodeIterator)pArg2 : null;

    if(node1 == null)
    {
      return -1;
    }
    else if(node2 == null)
    {
      return 1;
    }
    else
    {
      // the node comparison yields 1 for "after" and 2 for "same"
      final int res = node1.current().compareDocumentOrder(node2.current());
      // Every other result maps to -1, so this follows the usual comparator sign convention.
      return (res == 1) ? 1 : (res == 2) ? 0 : -1;
    }
  }

}
