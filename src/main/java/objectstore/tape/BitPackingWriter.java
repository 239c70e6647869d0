/*
 * Declares an empty interface with no members of its own.
 */
package objectstore.tape;

public interface BitPackingWriter {
}
