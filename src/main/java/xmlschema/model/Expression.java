package xmlschema.model;

/**
 * A compiled XPath expression that a node cursor can select with. The namespace support given to
 * it resolves the prefixes of the expression.
 */
public abstract class Expression {

    protected Expression() {
    }

    /**
     * Parses an XPath 1.0 expression; a syntax error throws XPathSyntaxException.
     */
    public static Expression compile(String xpath) {
        return new BoundVariable(null, null, new XPathParser(xpath).parse());
    }

    public abstract void setNamespaceSupport(NamespaceSupport ctx);
}
