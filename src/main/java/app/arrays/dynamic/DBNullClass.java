package app.arrays.dynamic;

/**
 * The type of a missing database value; type code 2 converts to it, which always fails.
 */
public final class DBNullClass {

    private DBNullClass() {
    }
}
