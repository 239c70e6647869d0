package xmlschema.model;

/**
 * The unary minus of an expression.
 */
final class NegateExpression extends XPathExpression {
    private XPathExpression operand;

    public NegateExpression(XPathExpression operand) {
        this.operand = operand;
    }

    @Override
    public Object evaluate(XPathContext context) {
        return Double.valueOf(asNumber(context));
    }

    @Override
    public double asNumber(XPathContext context) {
        return -operand.asNumber(context);
    }

    @Override
    public int returnType() {
        return 0;
    }

    @Override
    public boolean hasValue() {
        return operand.hasValue();
    }

    @Override
    public double numberValue() {
        return hasValue() ? -operand.numberValue() : 0;
    }

    @Override
    boolean isStatic() {
        return operand.isStatic();
    }

    @Override
    public XPathExpression asExpression() {
        operand = operand.asExpression();
        return this;
    }

    @Override
    public String toString() {
        return "- " + operand;
    }
}
