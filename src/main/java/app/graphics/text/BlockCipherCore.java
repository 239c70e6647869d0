package app.graphics.text;

/**
 * Keeps a priority and a lazily created HeaderInfo style on top of GlyphMetrics.
 */
public abstract class BlockCipherCore extends GlyphMetrics {
   private int priority = 0;
   private HeaderInfo style;

   protected BlockCipherCore(int dummy) {
    super(dummy);
   }

   public void setStyle(HeaderInfo value) {
    this.style = value;
   }

   public void setPriority(int value) {
    this.priority = value;
   }

   public int getPriority() {
      return this.priority;
   }

   /**
    * Never returns null. After setStyle(null), the next call creates a fresh HeaderInfo.
    */
   public HeaderInfo getStyle() {
    if (this.style == null) {
        this.style = new HeaderInfo();
    }

    return this.style;
   }
}
