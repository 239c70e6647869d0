package xpath.expression;

/**
 * The namespace bindings that a compiled expression is given to resolve its prefixes with.
 */
public interface XmlSink extends ConstraintInfo {
}
