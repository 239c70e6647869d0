package xpath.expression;

/**
 * Marks the attribute nodes of a document.
 */
interface AttributeInfo {
}
