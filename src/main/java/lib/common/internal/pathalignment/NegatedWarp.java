/*
 * Stores the curve's slope at (x, y) in top and right and its negation in left and bottom, so the
 * Box holds a direction and its opposite.
 */
package lib.common.internal.pathalignment;

import app.imaging.geometry.ConicCurve;
import app.path.geometry.Box;

public class NegatedWarp extends PathAlignment {
   private ConicCurve source;

   public NegatedWarp(ConicCurve source) {
      this.source = source;
   }

   @Override
   public Box forward(float x, float y) {
      Box result = new Box();
      // The origin yields a zero direction without querying the curve.
      if (x * x + y * y == 0.0F) {
         result.top = 0.0F;
         result.right = 0.0F;
      } else {
         float[] slope = this.source.solveForSlope(x, y);
         result.top = slope[0];
         result.right = slope[1];
      }

      result.left = -result.top;
      result.bottom = -result.right;
      return result;
   }
}
