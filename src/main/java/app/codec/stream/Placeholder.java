/*
 * Empty class with no state; its only member is a public no-argument constructor.
 */
package app.codec.stream;

public class Placeholder {

	public Placeholder() {}

}
