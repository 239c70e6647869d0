/*
 * Package-private mutable record of per-stream values: data length, tag and key offsets, IV,
 * counter, block index and header bytes. Each field has a bare getter and setter with no
 * validation. Arrays are stored and returned by reference, so holders share writes.
 */
package app.stream.state;

final class StreamState {
   private long dataLength;
   private long tagOffset;
   private byte[] iv;
   /**
    * Stays zero until setCounter is called.
    */
   private long counter;
   private long blockIndex;
   private byte[] header;
   private long keyOffset;

   public final long getDataLength() {
      return this.dataLength;
   }

   public final long getTagOffset() {
      return this.tagOffset;
   }

   public final void setDataLength(long dataLength) {
      this.dataLength = dataLength;
   }

   // Stores the given offset.
   public final void setTagOffset(long tagOffset) {
      this.tagOffset = tagOffset;
   }

   public final byte[] getIv() {
      return this.iv;
   }

   // Stores the given counter.
   public final void setCounter(long counter) {
      this.counter = counter;
   }

   public final long getCounter() {
      return this.counter;
   }

   public final void setIv(byte[] iv) {
      this.iv = iv;
   }

   public final byte[] getHeader() {
      return this.header;
   }

   public final void setKeyOffset(long keyOffset) {
      this.keyOffset = keyOffset;
   }

   public final void setBlockIndex(long blockIndex) {
      this.blockIndex = blockIndex;
   }

   public final long getKeyOffset() {
      return this.keyOffset;
   }

   public final void setHeader(byte[] header) {
      this.header = header;
   }

   public final long getBlockIndex() {
      return this.blockIndex;
   }
}
