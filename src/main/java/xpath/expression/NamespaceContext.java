package xpath.expression;

/**
 * Resolves the namespace prefixes of an expression to namespace URIs.
 */
public interface NamespaceContext extends ConstraintInfo {

    /**
     * The namespace URI bound to prefix, or null when none is bound.
     */
    String getNamespaceFor(String prefix);

    @Override
    default String getPrefix(String prefix) {
        return getNamespaceFor(prefix);
    }
}
