/*
 * A non-instantiable class whose static block registers a TokenTypeMap with FlagSet.
 */
package app.parser;

import flags.FlagSet;

final class IntegerType extends FlagSet {
    static {
        FlagSet.register(new TokenTypeMap(IntegerType.class, Integer.class));
    }

    private IntegerType() {
    }
}
