package xmlschema.model;

/**
 * The union 'left | right' of two node sets, in document order.
 */
final class UnionExpression extends AbstractNodeKind {
    private XPathExpression left;
    private XPathExpression right;

    public UnionExpression(XPathExpression left, XPathExpression right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Object evaluate(XPathContext context) {
        return new UnionIterator(context, left.evaluateNodeSet(context), right.evaluateNodeSet(context));
    }

    @Override
    boolean isSubtree() {
        return left instanceof AbstractNodeKind && right instanceof AbstractNodeKind
            && ((AbstractNodeKind) left).isSubtree() && ((AbstractNodeKind) right).isSubtree();
    }

    @Override
    boolean isStatic() {
        return left.isStatic() && right.isStatic();
    }

    @Override
    public XPathExpression asExpression() {
        left = left.asExpression();
        right = right.asExpression();
        return this;
    }

    @Override
    public String toString() {
        return left + " | " + right;
    }
}
