package font.opentype.table;

/**
 * Where the parser's warnings, notes and errors go. ErrorReporter asks for it on each message and
 * keeps nothing of it.
 */
final class ParserLogger {
}
