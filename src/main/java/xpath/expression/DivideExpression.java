/*
 * Implements the div operator as double division of the two operands' numeric values, and folds to
 * a quotient when the whole expression is constant.
 */
package xpath.expression;

final class DivideExpression extends CompressionException {
    public DivideExpression(final Expression2 left, final Expression2 right) {
        super(left, right);
    }

    @Override
    public final double evaluateNumber(final NodeIterator2 iterator) {
        // This is plain double division, so 1 div 0 gives Infinity and 0 div 0 gives NaN rather
        // than throwing.
        return this.left.evaluateNumber(iterator) / this.right.evaluateNumber(iterator);
    }

    @Override
    protected final String getOperator() {
        return " div ";
    }

    @Override
    public final double getNumberValue() {
        // Folds to a quotient only when isConstant holds; otherwise 0.0.
        if (this.isConstant()) {
            return this.left.getNumberValue() / this.right.getNumberValue();
        }
        return 0.0;
    }
}
