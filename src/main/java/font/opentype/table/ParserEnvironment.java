package font.opentype.table;

/**
 * Declares no members; AbstractParser makes one before building its error message.
 */
final class ParserEnvironment {
}
