/*
 * Base for binary operators whose result is a boolean. Subclasses supply evaluateBoolean, and the
 * untyped, numeric and string evaluations all derive from it, so true gives 1.0 and "true", and
 * false gives 0.0 and "false".
 */
package xpath.expression;

abstract class BooleanExpression extends BinaryOperation {
    public BooleanExpression(final Expression2 left, final Expression2 right) {
        super(left, right);
    }

    @Override
    public final Object evaluate(final NodeIterator2 iterator) {
        // The boolean is autoboxed, so callers of the untyped evaluate receive a Boolean.
        return this.evaluateBoolean(iterator);
    }

    @Override
    public final double evaluateNumber(final NodeIterator2 iterator) {
        if (this.evaluateBoolean(iterator)) {
            return 1.0;
        }
        return 0.0;
    }

    @Override
    public final String evaluateString(final NodeIterator2 iterator) {
        if (this.evaluateBoolean(iterator)) {
            return "true";
        }
        return "false";
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final Expression2 simplify() {
        // Children are simplified first, before isConstant decides whether folding applies.
        super.simplify();
        if (!this.isConstant()) {
            return this;
        }
        // Replace by a constant expression when the value is known
        if (this.hasBooleanValue()) {
            return new BooleanConstant(null);
        }
        return new NumberConstant(null);
    }
}
