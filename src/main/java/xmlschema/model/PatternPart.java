package xmlschema.model;

/**
 * One step of an identity constraint path: a name test on a child element or, as the last step
 * of a field, on an attribute.
 */
final class PatternPart
{
    /** The step is "*" and any name matches. */
    boolean isNegated;

    /** For a "prefix:*" step, the namespace every name in it matches; null otherwise. */
    String prefix;

    /** The local name a named step tests. */
    String localName;

    /** The namespace a named step tests; "" for a name without a prefix. */
    String namespace = "";

    /** The step tests an attribute (@name), not a child element. */
    boolean skipped;
}
