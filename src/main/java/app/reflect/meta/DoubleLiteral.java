package app.reflect.meta;

/**
 * Marks, per parameter of a lookup, what the binder is told about it beyond its type. The lookups
 * hand these on to the binder unchanged.
 */
public final class DoubleLiteral {

    private DoubleLiteral() {
    }
}
