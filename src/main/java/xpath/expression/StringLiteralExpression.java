package xpath.expression;

import app.arrays.dynamic.ValueSource;

class StringLiteralExpression extends LiteralDatatype {
    @Override
    public Object parse(String s, NameTable context, ConstraintInfo info) {
        // Delegates to parseString, which converts the text and wraps it as a string value.
        return parseString(s, context, info);
    }

    @Override
    ValueSource parseString(String s, NameTable context, ConstraintInfo info) {
        return ValueFactory.fromString(convert(s));
    }

    /**
     * The collapsed text, checked to be an xs:decimal, in its plain decimal form.
     */
    String convert(String s) {
        return new java.math.BigDecimal(normalize(s)).toPlainString();
    }

    @Override
    public int getTypeCode() {
        return 41;
    }
}
