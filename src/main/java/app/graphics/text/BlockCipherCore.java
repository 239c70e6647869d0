package app.graphics.text;

/**
 * Keeps a priority and a lazily created Matrix2 style on top of Brush.
 */
public abstract class BlockCipherCore extends Brush {
   private int priority = 0;
   private Matrix2 style;

   protected BlockCipherCore(int dummy) {
    super(dummy);
   }

   public void setStyle(Matrix2 value) {
    this.style = value;
   }

   public void setPriority(int value) {
    this.priority = value;
   }

   public int getPriority() {
      return this.priority;
   }

   /**
    * Never returns null. After setStyle(null), the next call creates a fresh Matrix2.
    */
   public Matrix2 getStyle() {
    if (this.style == null) {
        this.style = new Matrix2();
    }

    return this.style;
   }
}
