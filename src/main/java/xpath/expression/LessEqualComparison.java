package xpath.expression;

final class LessEqualComparison extends RelationalComparison {
    public LessEqualComparison(Expression2 lhs, Expression2 rhs) {
        super(lhs, rhs);
    }

    @Override
    protected final String getOperator() {
        return "<=";
    }

    @Override
    public final boolean compare(double left, double right) {
        return left <= right;
    }
}
