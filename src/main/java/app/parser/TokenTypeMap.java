package app.parser;

import flags.FlagSet;

/**
 * Names of the token type codes that Token gives its tokens (see Token.parseToken and
 * Token.toString). These are ordinals, not bits.
 */
final class TokenTypeMap extends FlagSet.LongFlag {

    TokenTypeMap(Class enumType, Class valueType) {
        super(enumType, valueType);
        this.putValue("String", 0L);
        this.putValue("ArrayStart", 1L);
        this.putValue("ArrayEnd", 2L);
        this.putValue("DictionaryStart", 3L);
        this.putValue("DictionaryEnd", 4L);
        this.putValue("Name", 5L);
        this.putValue("Whitespace", 6L);
        this.putValue("Integer", 7L);
        this.putValue("Double", 8L);
        this.putValue("Boolean", 9L);
    }
}
