package app.crypto.cipher;

import flags.FlagSet;

/**
 * Names of the IntegerConverter values; the type declares none.
 */
final class TypeBinding extends FlagSet.LongFlag {
    TypeBinding(Class enumType, Class valueType) {
        super(enumType, valueType);
    }
}
