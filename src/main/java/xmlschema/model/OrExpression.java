package xmlschema.model;

/**
 * The boolean 'or' of two expressions; the right side is evaluated only when the left does not
 * decide the result.
 */
final class OrExpression extends BinaryExpr {

    public OrExpression(XPathExpression lhs, XPathExpression rhs) {
        super(lhs, rhs);
    }

    @Override
    protected String operatorSymbol() {
        return "or";
    }

    @Override
    public int returnType() {
        return 2;
    }

    @Override
    public Object evaluate(XPathContext context) {
        return Boolean.valueOf(evaluateBoolean(context));
    }

    @Override
    public boolean evaluateBoolean(XPathContext context) {
        return lhs.evaluateBoolean(context) || rhs.evaluateBoolean(context);
    }

    @Override
    public boolean asBoolean() {
        return hasValue() && (lhs.asBoolean() || rhs.asBoolean());
    }
}
