/*
 * Puts a doubled direction from the curve's slope at (x, y) into left and bottom, with top and
 * right always zero. Its sign is chosen by Orientation.sideOf relative to the origin and (x, y),
 * and mirrored expects RIGHT instead of LEFT.
 */
package lib.common.internal.pathalignment;

import app.imaging.geometry.ConicCurve;
import app.imaging.geometry.Orientation;
import app.path.geometry.Box;
import app.graphics.geometry.PointF;

public class SideWarp extends PathAlignment {
   private boolean mirrored;
   private ConicCurve source;

   public SideWarp(boolean mirrored, ConicCurve source) {
      this.mirrored = mirrored;
      this.source = source;
   }

   @Override
   public Box forward(float x, float y) {
      Box result = new Box();
      result.top = 0.0F;
      result.right = 0.0F;
      // The origin gives an all-zero Box without querying the curve.
      if (x * x + y * y == 0.0F) {
         result.left = 0.0F;
         result.bottom = 0.0F;
      } else {
         float[] slope = this.source.solveForSlope(x, y);
         float dirX = -slope[0];
         float dirY = -slope[1];
         Orientation.Side side = Orientation.sideOf(new PointF(0.0F, 0.0F), new PointF(x, y), new PointF(dirX, dirY));
         // Flip the direction unless it already lies on the expected side of the line to (x, y)
         if (!this.mirrored ? side != Orientation.Side.LEFT : side != Orientation.Side.RIGHT) {
            dirX = -dirX;
            dirY = -dirY;
         }

         // The stored vector is twice the slope, either as it is or negated.
         result.left = dirX * 2.0F;
         result.bottom = dirY * 2.0F;
      }

      return result;
   }

   @Override
   public boolean isInvertible() {
      return true;
   }
}
