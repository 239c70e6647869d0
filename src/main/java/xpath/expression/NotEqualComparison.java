package xpath.expression;

final class NotEqualComparison extends AbstractBinaryComparison {
    public NotEqualComparison(Expression2 lhs, Expression2 rhs) {
        super(lhs, rhs, false);
    }

    @Override
    protected final String getOperator() {
        return "!=";
    }
}
