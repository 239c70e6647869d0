package app.array;

import app.system.env.number.IntParser;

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
        // All parsing is delegated; index is the number style and locale the format provider, so
        // IntParser defines their meaning. The result is an unsigned byte, 0 to 255.
        return (byte) IntParser.parseInteger(expr, index, locale, 0, 255, 8);
    }
}
