package app.graphics.text;

import app.chart.model.GlyphGroup;
import app.graphics.geometry.PointF;

/**
 * A path gradient: colours blend from the centre point, in the centre colour, out to the edge of
 * the shape, in the surrounding colours. The focus scales start at (0, 0).
 */
public class ColorScheme extends Gradient {

   private final GlyphGroup context;
   private PointF center;
   private PointF focusScales = new PointF();
   private DrawColor centerColor;
   private DrawColor[] surroundColors;

   public ColorScheme(GlyphGroup context, PointF center) {
      super(4);
      this.context = context;
      this.center = center;
   }

   public GlyphGroup getContext() {
      return this.context;
   }

   public GlyphGroup getShape() {
      return this.context;
   }

   public PointF getCenter() {
      return this.center;
   }

   public PointF getCenterPoint() {
      return this.center;
   }

   public void setCenter(PointF value) {
      this.center = value;
   }

   public PointF getFocusScales() {
      return this.focusScales;
   }

   public void setFocusScales(PointF value) {
      this.focusScales = value;
   }

   /**
    * The centre colour.
    */
   public DrawColor getCenterColor() {
      return this.centerColor;
   }

   public void setCenterColor(DrawColor value) {
      this.centerColor = value;
   }

   /**
    * The surrounding colours.
    */
   public DrawColor[] getSurroundColors() {
      return this.surroundColors;
   }

   public void setSurroundColors(DrawColor[] value) {
      this.surroundColors = value;
   }

   public float[] getWeights() {
      return getPositions();
   }

   public void setWeights(float[] value) {
      setPositions(value);
   }
}
