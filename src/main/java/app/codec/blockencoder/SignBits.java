/*
 * signMask gives -1 for negatives and 0 otherwise, and signOrUnit gives -1 or 1.
 */
package app.codec.blockencoder;

public final class SignBits {
   public static int signMask(int value) {
      return value >> 31;
   }

   public static int signOrUnit(int value) {
      return value >> 31 | 1;
   }
}
