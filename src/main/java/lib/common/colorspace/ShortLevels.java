/*
 * Holds a byte array and reads three shorts from it through readShortAt at indices 0, 1 and 2; it
 * has the same getters as CurveLevels except getLevel3.
 */
package lib.common.colorspace;

public final class ShortLevels extends LayerResource {
   ShortLevels(byte[] data) {
      super(data);
   }

   public final short getLevel0() {
      return this.readShortAt(0);
   }

   public final short getLevel2() {
      return this.readShortAt(2);
   }

   public final short getLevel1() {
      return this.readShortAt(1);
   }
}
