/*
 * Equality operator: a pair matches when equal, and it prints as "=".
 */
package xpath.expression;

final class EqualComparison extends AbstractBinaryComparison {
    public EqualComparison(Expression2 lhs, Expression2 rhs) {
        super(lhs, rhs, true);
    }

    @Override
    protected final String getOperator() {
        return "=";
    }
}
