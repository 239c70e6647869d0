package app.graphics.text;

/**
 * A hatch brush: a pattern style drawn in a foreground colour over a background colour.
 */
public class GradientBrush extends Brush {

   private final int hatchStyle;
   private final DrawColor foreColor;
   private final DrawColor backColor;

   public GradientBrush(int hatchStyle, DrawColor foreColor, DrawColor backColor) {
      super(1);
      this.hatchStyle = hatchStyle;
      this.foreColor = foreColor;
      this.backColor = backColor;
   }

   public int getHatchStyle() {
      return this.hatchStyle;
   }

   public DrawColor getForeColor() {
      return this.foreColor;
   }

   public DrawColor getBackColor() {
      return this.backColor;
   }
}
