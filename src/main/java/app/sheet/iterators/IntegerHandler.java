/*
 * Non-instantiable FlagSet subclass that registers a RevocationFlagMap for itself and Integer when
 * the class is initialized.
 */
package app.sheet.iterators;

import flags.FlagSet;
import app.arrays.dynamic.IDisposableStream;

@IDisposableStream
public final class IntegerHandler extends FlagSet {

    static {
        // Runs once, when the JVM first initializes this class.
        register(new RevocationFlagMap(IntegerHandler.class, Integer.class));
    }

    private IntegerHandler() {
    }

}
