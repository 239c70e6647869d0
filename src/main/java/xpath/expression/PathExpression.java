package xpath.expression;

/**
 * A function that a custom expression factory resolves by name for the expressions it compiles.
 */
public interface PathExpression {
}
