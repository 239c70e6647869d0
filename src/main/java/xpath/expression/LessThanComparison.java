/*
 * Less-than operator that prints as "<"; compare is true only when left is strictly below right,
 * so equal values give false, and so does NaN under Java's rules.
 */
package xpath.expression;

final class LessThanComparison extends RelationalComparison {
    public LessThanComparison(Expression2 lhs, Expression2 rhs) {
        super(lhs, rhs);
    }

    @Override
    protected final String getOperator() {
        return "<";
    }

    @Override
    public final boolean compare(double left, double right) {
        return left < right;
    }
}
