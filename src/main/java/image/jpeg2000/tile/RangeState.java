package image.jpeg2000.tile;

/**
 * Read position of RangeDecoder in a packet header: the byte range buffer[start..end), the next
 * byte to load, the loaded bits and how many of them are still unread.
 */
public final class RangeState {
   private int start;
   private int end;
   private int pos;
   private int current;
   private int bits;
   private byte[] buffer;

   public int getStart() {
      return this.start;
   }

   public void setStart(int value) {
      this.start = value;
   }

   public int getEnd() {
      return this.end;
   }

   public void setEnd(int value) {
      this.end = value;
   }

   public int getPos() {
      return this.pos;
   }

   public void setPos(int value) {
      this.pos = value;
   }

   public int getCurrent() {
      return this.current;
   }

   public void setCurrent(int value) {
      this.current = value;
   }

   public int getBits() {
      return this.bits;
   }

   public void setBits(int value) {
      this.bits = value;
   }

   public byte[] getBuffer() {
      return this.buffer;
   }

   public void setBuffer(byte[] value) {
      this.buffer = value;
   }
}
