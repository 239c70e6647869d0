/*
 * Takes the superclass's forward or inverse Box and scales it in place, multiplying top and left
 * by scaleX and right and bottom by scaleY.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;

public class ScaledWarp extends OffsetPointTransform {
   private float scaleX;
   private float scaleY;

   public ScaledWarp(float first, float second, float third, float scaleX, float scaleY) {
      super(first, second, third);
      this.scaleX = scaleX;
      this.scaleY = scaleY;
   }

   /**
    * Mutates the given Box, so with scaleX 2 and scaleY 0.5, top 3 becomes 6 and right 4 becomes
    * 2.
    */
   private void applyScale(Box box) {
      box.top *= this.scaleX;
      box.right *= this.scaleY;
      box.left *= this.scaleX;
      box.bottom *= this.scaleY;
   }

   @Override
   public Box forward(float x, float y) {
      Box result = super.forward(x, y);
      this.applyScale(result);
      return result;
   }

   @Override
   public Box inverse(float x, float y) {
      Box result = super.inverse(x, y);
      this.applyScale(result);
      return result;
   }
}
