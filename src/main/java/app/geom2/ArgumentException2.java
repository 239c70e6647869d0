/*
 * Declares an empty abstract class with no members or behavior.
 */
package app.geom2;

public abstract class ArgumentException2 {
}
