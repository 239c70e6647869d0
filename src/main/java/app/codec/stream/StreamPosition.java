package app.codec.stream;

/**
 * A position record with no validation: any field may be set to any value, independent of the
 * others.
 */
public class StreamPosition {
   private long position;
   private long offset;
   private long length;
   private long endOffset;
   private long mark;
   private long lastValue;
   private long bitBuffer;
   private int[] markers;
   private long remaining;
   private long capacity;
   private int state;
   private long cursor;
   private long bitsLeft;

   public long getCapacity() {
      return capacity;
   }

   public long getCursor() {
      return cursor;
   }

   public void setPosition(long position) {
      this.position = position;
   }

   public void setOffset(long offset) {
      this.offset = offset;
   }

   /**
    * The copy is shallow. Every primitive field is copied by value, but markers is shared, so
    * changing an element through either object affects both. The result is typed Object, so
    * callers cast it back.
    */
   public Object copy() {
      StreamPosition sp = new StreamPosition();
      sp.state = this.state;
      sp.bitBuffer = this.bitBuffer;
      sp.markers = this.markers;
      sp.offset = this.offset;
      sp.endOffset = this.endOffset;
      sp.length = this.length;
      sp.lastValue = this.lastValue;
      sp.capacity = this.capacity;
      sp.bitsLeft = this.bitsLeft;
      sp.remaining = this.remaining;
      sp.position = this.position;
      sp.mark = this.mark;
      sp.cursor = this.cursor;
      return sp;
   }

   public long getOffset() {
      return this.offset;
   }

   public void setState(int state) {
      this.state = state;
   }

   public void setLength(long length) {
      this.length = length;
   }

   public long getPosition() {
      return position;
   }

   public void setLastValue(long lastValue) {
      this.lastValue = lastValue;
   }

   /**
    * Stores the caller's array by reference, not a copy.
    */
   public void setMarkers(int[] markers) {
      this.markers = markers;
   }

   public long getLength() {
      return length;
   }

   public long getMark() {
      return this.mark;
   }

   public void setCursor(long idx) {
      this.cursor = idx;
   }

   public long getBitsLeft() {
      return this.bitsLeft;
   }

   public long getEndOffset() {
      return endOffset;
   }

   public void setMark(long mark) {
      this.mark = mark;
   }

   public void setRemaining(long remaining) {
      this.remaining = remaining;
   }

   public long getLastValue() {
      return lastValue;
   }

   public void setEndOffset(long endOffset) {
      this.endOffset = endOffset;
   }

   public void setBitsLeft(long bitsLeft) {
      this.bitsLeft = bitsLeft;
   }

   public int[] getMarkers() {
      return markers;
   }

   public void setCapacity(long capacity) {
      this.capacity = capacity;
   }

   public long getRemaining() {
      return remaining;
   }

   /*
    * The component as transformBounds reads it: offset and endOffset are the sampling steps,
    * position and lastValue the width and height, mark and cursor the origin, length the
    * reduction factor and markers the samples.
    */

   public long getDx() {
      return offset;
   }

   public long getDy() {
      return endOffset;
   }

   public long getFactor() {
      return length;
   }

   public void setWidth(long width) {
      this.position = width;
   }

   public void setHeight(long height) {
      this.lastValue = height;
   }

   public long getX0() {
      return mark;
   }

   public void setX0(long x0) {
      this.mark = x0;
   }

   public long getY0() {
      return cursor;
   }

   public void setY0(long y0) {
      this.cursor = y0;
   }

   public int[] getData() {
      return markers;
   }

   public void setData(int[] data) {
      this.markers = data;
   }

   /**
    * Nonzero when the component's samples are signed, as setState stores it.
    */
   public int getSignFlag() {
      return state;
   }

   /**
    * The number of resolution levels decoded, held as remaining.
    */
   public long getDecodedLevels() {
      return remaining;
   }

   public void setDecodedLevels(long levels) {
      this.remaining = levels;
   }
}
