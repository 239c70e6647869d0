/*
 * Carries a block's length, flag, ChunkTable header, byte data and IndexTable array between code
 * that fills it and code that reads it, with no checks or computation.
 */
package app.codec.stream;

public class CodeBlockInfo {
   private int length;
   private ChunkTable header;
   /**
    * Both arrays are kept by reference, not copied, so later changes by either holder are seen by
    * both.
    */
   private byte[] data;
   private IndexTable[] segments;
   private byte flag;

   public void setLength(int l) {
      this.length = l;
   }

   public ChunkTable getHeader() {
      return this.header;
   }

   public void setFlag(byte f) {
      this.flag = f;
   }

   public void setData(byte[] d) {
      this.data = d;
   }

   public void setHeader(ChunkTable h) {
      this.header = h;
   }

   public int getLength() {
      return this.length;
   }

   public byte getFlag() {
      return this.flag;
   }

   public byte[] getData() {
      return this.data;
   }

   public void setSegments(IndexTable[] segment) {
      this.segments = segment;
   }

   public IndexTable[] getSegments() {
      return this.segments;
   }
}
