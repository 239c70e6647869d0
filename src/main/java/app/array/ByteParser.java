package app.array;

import app.system.env.net.PdfDocumentContext;

/**
 * Simple class whose instances are used for parsing byte expressions.
 */
public final class ByteParser {

    /**
     * Parses a byte string with the given resolver.
     *
     * @param expr   - a byte string expression
     * @param index  - an integer option passed on to the parser
     * @param locale - the resolver passed on to the parser
     * @return the parsed byte
     */
    public static byte parseByte(String expr, int index, Resolver locale) {
        // All parsing is delegated; index and locale pass through untouched, so
        // PdfDocumentContext.parseByte defines their meaning.
        return PdfDocumentContext.parseByte(expr, index, locale);
    }
}
