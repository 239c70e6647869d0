package lib.common.net.cookie;

import app.array.ArgumentOutOfRangeException;

/**
 * The raw bytes of a socket address. Bytes 0 and 1 hold the address family, low byte first; the
 * rest is laid out by the end point that writes it.
 */
public class ControlMessage {
   private final byte[] data;

   /**
    * @param family the address family, stored in bytes 0 and 1.
    * @param size the byte count; at least 2.
    */
   public ControlMessage(int family, int size) {
      if (size < 2) {
         throw new ArgumentOutOfRangeException("size");
      }
      this.data = new byte[size];
      this.data[0] = (byte) family;
      this.data[1] = (byte) (family >> 8);
   }

   public int getFamily() {
      return (this.data[0] & 0xFF) | (this.data[1] & 0xFF) << 8;
   }

   public int getSize() {
      return this.data.length;
   }

   public byte getByte(int offset) {
      return this.data[offset];
   }

   public void setByte(int offset, byte value) {
      this.data[offset] = value;
   }
}
