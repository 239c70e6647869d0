package app.graphics.text;

/**
 * Immutable holder whose arrays are kept by reference. Offset and length are not checked against
 * either array.
 */
public class TextSegment {

   private final byte[] codes;
   private final byte[] extra;
   private final boolean compressed;
   private final int offset;
   private final int length;

   public TextSegment(byte[] codes, byte[] extra, boolean compressed, int offset, int length) {
      this.codes = codes;
      this.extra = extra;
      this.compressed = compressed;
      this.offset = offset;
      this.length = length;
   }

   public boolean isCompressed() {
      return this.compressed;
   }

   public byte[] getCodes() {
      return this.codes;
   }

   public byte[] getExtra() {
      return this.extra;
   }

   public int getLength() {
      return this.length;
   }

   public int getOffset() {
      return this.offset;
   }

   /** The length is the bit count of one component of the codes. */
   public int getBitsPerComponent() {
      return this.length;
   }

   /** True when the segment carries a non-empty alpha plane beside its codes. */
   public boolean hasPixels() {
      return this.extra != null && this.extra.length != 0;
   }
}
