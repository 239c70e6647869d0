package xpath.expression;

/**
 * Resolves the namespace prefixes of an expression to namespace URIs.
 */
public interface NamespaceContext extends ConstraintInfo {

    /**
     * The namespace URI bound to prefix, or null when none is bound.
     */
    String getChildText(String prefix);

    @Override
    default String getPrefix(String prefix) {
        return getChildText(prefix);
    }
}
