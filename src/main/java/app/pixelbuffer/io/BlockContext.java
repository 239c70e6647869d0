/*
 * Runs two bounds accumulators over rectangles of the wrapped source and exposes their results.
 * The forward pass runs on every call and the reverse pass only on some. The getters read the
 * forward pass's minimums and the reverse pass's maximums.
 */
package app.pixelbuffer.io;

import app.buffer.view.InterlaceProcessor;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;

public class BlockContext extends BaseSourceWrapper {
   private final ReverseBoundsAccumulator horizontalPass;
   private final ForwardBoundsAccumulator verticalPass;

   public BlockContext(BaseRasterImage source, int id) {
      super(source, id);
      this.horizontalPass = new ReverseBoundsAccumulator(source, id);
      this.verticalPass = new ForwardBoundsAccumulator(source, id);
   }

   public int getHorizontalLeft() {
      return this.verticalPass.getMinX();
   }

   /**
    * True only when both accumulators report bounds; the reverse one can have none if its pass
    * never ran.
    */
   public boolean isUniform() {
      return this.verticalPass.hasBounds() && this.horizontalPass.hasBounds();
   }

   public int getHorizontalExtent() {
      return this.horizontalPass.getMaxX();
   }

   public int getVerticalExtent() {
      return this.verticalPass.getMinY();
   }

   public int getVerticalOffset() {
      return this.horizontalPass.getMaxY();
   }

   @Override
   public void accept(IntRectangle rect) {
      InterlaceProcessor.processDefault(rect.copy(), this.verticalPass, this.source);
      // the reverse pass is only needed when the forward pass stopped short of the far edge
      if (this.verticalPass.hasBounds() && (this.getHorizontalLeft() < rect.getMinY() + rect.getHeight() - 1 || this.getVerticalExtent() < rect.getMinX() + rect.getWidth() - 1)) {
         // Reached when the forward minimum X is below the rectangle's last row index, or its
         // minimum Y is below the last column index. For example, minimum X 3 in a rectangle at Y
         // 0 with height 10 (limit 9) triggers it.
         InterlaceProcessor.processDefault(rect.copy(), this.horizontalPass, this.source);
      }

   }
}
