package xmlschema.model;

/**
 * A compiled XPath expression that a node cursor can select with. The namespace support given to
 * it resolves the prefixes of the expression.
 */
public abstract class Expression {

    protected Expression() {
    }

    public abstract void setNamespaceSupport(NamespaceSupport ctx);
}
