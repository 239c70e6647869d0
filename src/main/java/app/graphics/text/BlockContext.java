package app.graphics.text;

import app.chart.model.GlyphGroup;
import app.graphics.geometry.PointF;

/**
 * The foreground and background PointF objects are never replaced. The attach methods only write
 * into them through copyTo, so references from the getters stay current.
 */
public class BlockContext extends Gradient {
   private PointF foreground = new PointF();
   private PointF background = new PointF();
   private DrawColor[] palette;
   private GlyphGroup context;
   private DrawColor selectedColor;

   /**
    * A null projection throws before construction finishes. The surface is stored as given.
    */
   public BlockContext(GlyphGroup surface, PointF projection) {
      super(4);
      this.context = surface;
      projection.copyTo(this.foreground);
   }

   /**
    * The array reference itself is kept, so later writes to the caller's array show up here.
    */
   public void setPalette(DrawColor[] value) {
      this.palette = value;
   }

   public DrawColor[] getPalette() {
      return this.palette;
   }

   public void attachBackground(PointF value) {
    value.copyTo(this.background);
   }

   public void setSelectedColor(DrawColor value) {
      this.selectedColor = value;
   }

   public PointF getForeground() {
      return this.foreground;
   }

   public PointF getBackground() {
      return this.background;
   }

   public void attachForeground(PointF value) {
    value.copyTo(this.foreground);
   }

   public DrawColor getSelectedColor() {
      return this.selectedColor;
   }

   public GlyphGroup getContext() {
      return this.context;
   }
}
