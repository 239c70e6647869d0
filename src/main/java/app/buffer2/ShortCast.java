/*
 * Narrows an int to its low 16 bits, so 65535 becomes -1.
 */
package app.buffer2;

public final class ShortCast {

  public static short toShort(int value) {
    return (short) value;
  }
}
