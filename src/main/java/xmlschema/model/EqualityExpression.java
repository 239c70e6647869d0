package xmlschema.model;

/**
 * The '=' test (equal set) or the '!=' test (equal clear) of two expressions.
 */
final class EqualityExpression extends RelationalExpression {
    private final boolean equal;

    public EqualityExpression(XPathExpression left, XPathExpression right, boolean equal) {
        super(left, right, equal);
        this.equal = equal;
    }

    @Override
    protected String getOperator() {
        return equal ? "=" : "!=";
    }

    @Override
    public int returnType() {
        return 2;
    }

    @Override
    public Object evaluate(XPathContext context) {
        return Boolean.valueOf(evaluateBoolean(context));
    }
}
