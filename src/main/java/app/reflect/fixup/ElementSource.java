package app.reflect.fixup;

/**
 * Produces an object from the given ValueHolder.
 */
public interface ElementSource {

	Object provide(ValueHolder values);

}
