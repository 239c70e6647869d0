/*
 * Empty final class with no fields or methods, so only its type can be used.
 */
package app.codec.frame2;

public final class Marker {
}
