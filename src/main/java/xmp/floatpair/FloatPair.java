/*
 * Read-only view of two float values, exposed as first and second.
 */
package xmp.floatpair;

public interface FloatPair {
  float getFirstValue();

  float getSecondValue();
}
