/*
 * A class with no members; DecodeState creates one instance of it.
 */
package app.frame.codec;

public class EmptyHolder {
}
