package app.graphics.text;

public class Brush {

   /**
    * The kind is set once by the subclass constructor; SolidBrush uses 0.
    */
   private final int kind;

   protected Brush(int kind) {
      this.kind = kind;
   }

   public int getKind() {
      return this.kind;
   }

   public int getBrushType() {
      return getKind();
   }

   /**
    * A brush holds only its settings, so there is nothing to release.
    */
   public void dispose() {
   }
}
