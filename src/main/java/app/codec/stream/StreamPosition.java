/*
 * Holds a mutable record of long values, an int sign flag and an int array, behind getters and
 * setters that store values without any check. copy() builds a second record field by field, so a
 * caller can keep a snapshot of the longs and flags while both records still write into the same
 * data array.
 */
package app.codec.stream;

public class StreamPosition {
   /**
    * Every long field is stored exactly as given, so negative sizes or counts pass through
    * unchanged.
    */
   private long width;
   private long dx;
   private long factor;
   private long dy;
   private long x0;
   private long height;
   private long bitBuffer;
   /**
    * setData stores the caller's array and getData returns that same array, so writes through
    * either side reach both.
    */
   private int[] data;
   private long decodedLevels;
   private long precision;
   private int signFlag;
   private long y0;
   private long bitsLeft;

   public long getPrecision() {
      return precision;
   }

   public void setDx(long dx) {
      this.dx = dx;
   }

   /**
    * The copy is shallow. Every primitive field is copied by value, but data is shared, so
    * changing an element through either object affects both. The result is typed Object, so
    * callers cast it back.
    */
   public Object copy() {
      // All thirteen fields are assigned one by one; a field added to the class must also be
      // assigned here, or copies will leave it at its default value.
      StreamPosition sp = new StreamPosition();
      sp.signFlag = this.signFlag;
      sp.bitBuffer = this.bitBuffer;
      sp.data = this.data;
      sp.dx = this.dx;
      sp.dy = this.dy;
      sp.factor = this.factor;
      sp.height = this.height;
      sp.precision = this.precision;
      sp.bitsLeft = this.bitsLeft;
      sp.decodedLevels = this.decodedLevels;
      sp.width = this.width;
      sp.x0 = this.x0;
      sp.y0 = this.y0;
      return sp;
   }

   public void setSignFlag(int signFlag) {
      this.signFlag = signFlag;
   }

   public void setFactor(long factor) {
      this.factor = factor;
   }

   public long getWidth() {
      return width;
   }

   public long getBitsLeft() {
      return this.bitsLeft;
   }

   public long getHeight() {
      return height;
   }

   public void setDy(long dy) {
      this.dy = dy;
   }

   public void setBitsLeft(long bitsLeft) {
      this.bitsLeft = bitsLeft;
   }

   public void setPrecision(long precision) {
      this.precision = precision;
   }

   public long getDx() {
      return dx;
   }

   public long getDy() {
      return dy;
   }

   public long getFactor() {
      return factor;
   }

   public void setWidth(long width) {
      this.width = width;
   }

   public void setHeight(long height) {
      this.height = height;
   }

   public long getX0() {
      return x0;
   }

   public void setX0(long x0) {
      this.x0 = x0;
   }

   public long getY0() {
      return y0;
   }

   public void setY0(long y0) {
      this.y0 = y0;
   }

   public int[] getData() {
      return data;
   }

   public void setData(int[] data) {
      this.data = data;
   }

   /**
    * Nonzero when the component's samples are signed.
    */
   public int getSignFlag() {
      return signFlag;
   }

   /**
    * The number of resolution levels decoded.
    */
   public long getDecodedLevels() {
      return decodedLevels;
   }

   public void setDecodedLevels(long levels) {
      this.decodedLevels = levels;
   }
}
