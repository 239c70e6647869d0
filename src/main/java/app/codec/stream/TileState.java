/*
 * Holds mutable state: int dimensions, several long positions, lengths and limits, an int count
 * and flags, a byte buffer and a FrameStats array. Every accessor only stores or returns its
 * field, so any relation among these values must be kept by the callers, not by this class.
 */
package app.codec.stream;

public class TileState {
   private int tileWidth;
   private int tileHeight;
   private long offset;
   private int count;
   /**
    * The components array is kept and returned by reference, so elements replaced through
    * getComponents change this object too.
    */
   private FrameStats[] components;
   /**
    * setBuffer keeps the caller's array without copying it, so later writes by the caller show
    * through getBuffer.
    */
   private byte[] buffer;
   private int flags;
   /**
    * No check ties start, end, offset or the limits together; for example, setStart(10) after
    * setEnd(5) is accepted as is.
    */
   private long start;
   private long end;
   private long sizeLimit;
   private long pixelCount;
   private long totalLength;
   private long limit;
   private long padding;

   public void setOffset(long offset) {
      this.offset = offset;
   }

   public byte[] getBuffer() {
      return buffer;
   }

   public void setLimit(long limit) {
      this.limit = limit;
   }

   public int getTileHeight() {
      return this.tileHeight;
   }

   public void setTileHeight(int tileHeight) {
      this.tileHeight = tileHeight;
   }

   public int getCount() {
      return this.count;
   }

   public int getTileWidth() {
      return this.tileWidth;
   }

   public void setComponents(FrameStats[] components) {
      this.components = components;
   }

   public void setBuffer(byte[] buffer) {
      this.buffer = buffer;
   }

   public long getEnd() {
      return this.end;
   }

   public void setTileWidth(int tileWidth) {
      this.tileWidth = tileWidth;
   }

   public void setStart(long start) {
      this.start = start;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public long getTotalLength() {
      return totalLength;
   }

   public void setTotalLength(long totalLength) {
      this.totalLength = totalLength;
   }

   public void setSizeLimit(long sizeLimit) {
      this.sizeLimit = sizeLimit;
   }

   public void setPadding(long padding) {
      this.padding = padding;
   }

   public long getOffset() {
      return offset;
   }

   public void setPixelCount(long pixelCount) {
      this.pixelCount = pixelCount;
   }

   public long getPixelCount() {
      return this.pixelCount;
   }

   public int getFlags() {
      return this.flags;
   }

   public void setFlags(int b) {
      this.flags = b;
   }

   public long getSizeLimit() {
      return sizeLimit;
   }

   public long getPadding() {
      return padding;
   }

   public FrameStats[] getComponents() {
      return components;
   }

   public long getLimit() {
      return limit;
   }

   public void setEnd(long end) {
      this.end = end;
   }

   public long getStart() {
      return this.start;
   }
}
