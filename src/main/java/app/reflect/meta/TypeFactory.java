package app.reflect.meta;

/**
 * The binder as the type descriptors take it in member lookups and invocations.
 */
public abstract class TypeFactory extends Cursor2 {

    protected TypeFactory() {
    }
}
