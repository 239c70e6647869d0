package xpath.expression;

/**
 * Options of an expression parse.
 */
final class ParseOptions {
}
