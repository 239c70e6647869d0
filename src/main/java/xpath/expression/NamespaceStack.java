package xpath.expression;

/**
 * Support state a reader keeps for the nodes it reads.
 */
final class NamespaceStack {
}
