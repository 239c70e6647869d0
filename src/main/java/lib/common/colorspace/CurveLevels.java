/*
 * Holds one mixer channel's bytes and reads four shorts from them through readShortAt at indices 0
 * to 3; ChannelMixerLayer uses them as the weights for cyan, magenta, yellow and black.
 */
package lib.common.colorspace;

public final class CurveLevels extends LayerResource {
   public CurveLevels(byte[] data) {
      super(data);
   }

   public final short getLevel0() {
      return this.readShortAt(0);
   }

   public final short getLevel3() {
      return this.readShortAt(3);
   }

   public final short getLevel2() {
      return this.readShortAt(2);
   }

   public final short getLevel1() {
      return this.readShortAt(1);
   }
}
