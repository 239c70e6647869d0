package xpath.expression;

final class GreaterEqualOperator extends NumericComparison {
    public GreaterEqualOperator( Expression2 left,  Expression2 right) {
        super(left, right);
    }

    @Override
    protected final String getSymbol() {
        return ">=";
    }

    @Override
    public final boolean compare(double left, double right) {
        return left >= right;
    }
}
