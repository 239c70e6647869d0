/*
 * Registers a BoolDecoder pairing this class with Byte when the class initializes; it cannot be
 * instantiated.
 */
package app.serialization;

import flags.FlagSet;

final class ByteTypeRegistrar extends 
    FlagSet {

    static {
        register(new BoolDecoder(ByteTypeRegistrar.class, Byte.class));
    }

    private ByteTypeRegistrar() {
    }
}
