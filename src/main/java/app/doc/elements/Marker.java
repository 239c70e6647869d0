/*
 * Declares an empty final class with no fields or methods.
 */
package app.doc.elements;

final class Marker {
}
