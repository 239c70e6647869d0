package xmlschema.model;

/**
 * An expression filtered by a predicate, 'expr[pred]': a node is kept when the predicate, taken
 * at that node with its position in expr, is true; a number predicate keeps the node at that
 * position.
 */
final class FilterExpression extends AbstractNodeKind {
    private XPathExpression expr;
    private XPathExpression predicate;

    public FilterExpression(XPathExpression expr, XPathExpression predicate) {
        this.expr = expr;
        this.predicate = predicate;
    }

    @Override
    public Object evaluate(XPathContext context) {
        return new Filter(expr.evaluateNodeSet(context), predicate);
    }

    @Override
    public boolean requiresSorting() {
        return expr.requiresSorting();
    }

    @Override
    boolean isSubtree() {
        return expr instanceof AbstractNodeKind && ((AbstractNodeKind) expr).isSubtree();
    }

    @Override
    boolean isStatic() {
        return expr.isStatic();
    }

    @Override
    public XPathExpression asExpression() {
        expr = expr.asExpression();
        predicate = predicate.asExpression();
        return this;
    }

    @Override
    public String toString() {
        return expr + "[" + predicate + "]";
    }

    static final class Filter extends XPathContext {
        private final XPathContext base;
        private final XPathExpression predicate;
        private boolean finished;

        Filter(XPathContext base, XPathExpression predicate) {
            super(base.getNamespaceResolver());
            this.base = base;
            this.predicate = predicate;
        }

        private Filter(Filter other) {
            super(other);
            base = (XPathContext) other.base.copy();
            predicate = other.predicate;
            finished = other.finished;
        }

        @Override
        public NodeIterator2 copy() {
            return new Filter(this);
        }

        @Override
        public NodeCursor getNode() {
            return getPosition() == 0 ? null : base.getNode();
        }

        @Override
        public boolean isReverse() {
            return base.isReverse();
        }

        @Override
        public boolean moveNextCore() {
            if (finished) return false;
            while (base.moveDown()) {
                boolean keep;
                if (predicate.getType() == 0) {
                    keep = predicate.asNumber(base) == base.getPosition();
                } else {
                    keep = predicate.evaluateBoolean(base);
                }
                if (keep) return true;
            }
            finished = true;
            return false;
        }
    }
}
