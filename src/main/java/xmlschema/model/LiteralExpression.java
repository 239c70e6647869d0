package xmlschema.model;

import app.array.StringUtil;

/**
 * A string or number literal of an expression.
 */
final class LiteralExpression extends XPathExpression {
    private final Object literal;

    /**
     * literal is a String or a Double.
     */
    public LiteralExpression(Object literal) {
        this.literal = literal;
    }

    @Override
    public Object evaluate(XPathContext context) {
        return literal;
    }

    @Override
    public int returnType() {
        return literal instanceof String ? 1 : 0;
    }

    @Override
    public boolean hasValue() {
        return true;
    }

    @Override
    public Object value() {
        return literal;
    }

    @Override
    public double numberValue() {
        return literal instanceof String ? ValueConverter.toDouble(literal) : (Double) literal;
    }

    @Override
    public String asString() {
        return ValueConverter.toStringValue(literal);
    }

    @Override
    public double asNumber(XPathContext context) {
        return numberValue();
    }

    @Override
    public String evaluateString(XPathContext context) {
        return asString();
    }

    @Override
    boolean isStatic() {
        return true;
    }

    @Override
    public String toString() {
        return literal instanceof String ? StringUtil.concat("'", (String) literal, "'") : asString();
    }
}
