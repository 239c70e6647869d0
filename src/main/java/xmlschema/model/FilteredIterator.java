package xmlschema.model;

// Iterates the items of a source context that match a step expression.
final class FilteredIterator extends XPathContext {

  private XPathContext source;

  private AbstractStepExpression predicate;

  private FilteredIterator(FilteredIterator other) {
    super(other);
    source = (XPathContext) other.source.copy();
    predicate = other.predicate;
  }

  public FilteredIterator(XPathContext context, AbstractStepExpression predicate) {
    super(context.getNamespaceResolver());
    source = context;
    this.predicate = predicate;
  }

  @Override
  public final boolean isReverse() {
    // Follows the direction of the source.
    return source.isReverse();
  }

  @Override
  public final NodeIterator2 copy() {
    return new FilteredIterator(this);
  }

  @Override
  public final NodeCursor getNode() {
    // There is no current item while the position is zero.
    if (getPosition() == 0) {
      return null;
    }
    return source.getNode();
  }

  @Override
  public final boolean moveNextCore() {
    // Consumes source items until one satisfies the predicate and leaves the source on it. Returns
    // false once the source runs out.
    while (source.moveDown()) {
      if (predicate.matches(getNamespaceResolver(), source.getNode())) {
        return true;
      }
    }
    return false;
  }
}
