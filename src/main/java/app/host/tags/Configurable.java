/*
 * Lets a printer be told whether to suppress newlines.
 */
package app.host.tags;

public interface Configurable {
	void setSuppressingNewline(boolean shouldSuppress);
}
