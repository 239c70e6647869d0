/*
 * A callback that is given an ElementWriter together with a ValueHolder.
 */
package app.reflect.fixup;

public interface ValueHandler {
	void handle(ElementWriter writer, ValueHolder values);
}
