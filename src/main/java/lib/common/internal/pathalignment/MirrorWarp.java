/*
 * Builds a Box from the curve's slope at (x, y), where each field is a slope component times 1 -
 * 2w for a weight w. Inverse swaps each w for 1 - w, which negates every field away from the
 * origin.
 */
package lib.common.internal.pathalignment;

import app.imaging.geometry.ConicCurve;
import app.path.geometry.Box;

public class MirrorWarp extends PathAlignment {
   private final float weightX;
   private final float weightY;
   private final ConicCurve curve;

   public MirrorWarp(float weightX, float weightY, ConicCurve curve) {
      this.weightX = weightX;
      this.weightY = weightY;
      this.curve = curve;
   }

   private Box buildTransform(float x, float y, float startWeight, float endWeight) {
      Box result = new Box();
      // At the origin the curve is not queried and the Box is returned as constructed.
      if (x * x + y * y != 0.0F) {
         float[] slope = this.curve.solveForSlope(x, y);
         float slopeX = slope[0];
         float slopeY = slope[1];
         float stepX = -slopeX - slopeX;
         // top equals slopeX * (1 - 2 * startWeight), so with weight 0.25 and slopeX 2, top is 1.
         result.top = stepX * startWeight + slopeX;
         float stepY = -slopeY - slopeY;
         result.right = startWeight * stepY + slopeY;
         result.left = slopeX + stepX * endWeight;
         result.bottom = slopeY + stepY * endWeight;
      }

      return result;
   }

   @Override
   public Box forward(float x, float y) {
      return this.buildTransform(x, y, this.weightX, this.weightY);
   }

   @Override
   public Box inverse(float x, float y) {
      return this.buildTransform(x, y, 1.0F - this.weightX, 1.0F - this.weightY);
   }
}
