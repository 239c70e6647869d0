/*
 * Writes an object into an ElementWriter and reads it back, using a factory.
 */
package app.reflect.fixup;

public interface ValueTransformer {
	void write(Object obj, ElementWriter writer, ValueHolder handler);
	Object read(Object obj, ElementWriter writer, ValueHolder handler, ObjectFactory factory);
}
