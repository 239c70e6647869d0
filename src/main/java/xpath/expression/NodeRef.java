package xpath.expression;

/**
 * The compiled selector of an identity constraint, whose matches start the constraint's entries.
 */
interface NodeRef {
}
