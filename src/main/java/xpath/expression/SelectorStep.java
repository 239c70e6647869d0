package xpath.expression;

/**
 * One step of an identity constraint path: a name test on a child element or, as the last step
 * of a field, on an attribute.
 */
final class SelectorStep {
    /** The step tests an attribute (@name), not a child element. */
    boolean isAttribute;

    /** The step is "*" and any name matches. */
    boolean isWildcard;

    /** For a "prefix:*" step, the namespace every name in it matches; null otherwise. */
    String valueNamespace;

    /** The local name a named step tests. */
    String localName;

    /** The namespace a named step tests; "" for a name without a prefix. */
    String namespace = "";
}
