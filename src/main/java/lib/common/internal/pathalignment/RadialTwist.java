/*
 * Maps (x, y) to an offset perpendicular to it, kept in left and bottom while top and right stay
 * zero. Scaling the point does not change the offset, and flip picks which of the two opposite
 * perpendiculars is kept.
 */
package lib.common.internal.pathalignment;

import app.path.geometry.Box;

public class RadialTwist extends PathAlignment {
   private float amount;
   private boolean flip;
   private float factorX;
   private float factorY;

   public RadialTwist(float amount, boolean flip, float factorX, float factorY) {
      this.amount = amount;
      this.flip = flip;
      this.factorX = factorX;
      this.factorY = factorY;
   }

   @Override
   public Box forward(float x, float y) {
      Box result = new Box();
      float lengthSquared = x * x + y * y;
      // Avoids dividing by a zero length.
      if (lengthSquared == 0.0F) {
         result.top = 0.0F;
         result.right = 0.0F;
         result.left = 0.0F;
         result.bottom = 0.0F;
      } else {
         float length = (float)Math.sqrt((double)lengthSquared);
         result.top = 0.0F;
         result.right = 0.0F;
         float currentAmount = this.amount;
         // For (3, 4) with amount 1 and both factors 1, length is 5, offsetX is 1.6 and offsetY is
         // -1.2; without flip the stored values become -1.6 and 1.2.
         float offsetX = y * 2.0F * currentAmount * this.factorX / length;
         result.left = offsetX;
         float offsetY = -(x * 2.0F) * currentAmount * this.factorY / length;
         result.bottom = offsetY;
         if (!this.flip) {
            result.left = -offsetX;
            result.bottom = -offsetY;
         }
      }

      return result;
   }

   @Override
   public boolean isInvertible() {
      return true;
   }
}
