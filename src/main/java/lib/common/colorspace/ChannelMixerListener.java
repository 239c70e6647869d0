/*
 * Change listener for a ChannelCurvesLayer: each visit casts its argument to TileCanvas and passes
 * the owner, sender and canvas to ChannelCurvesLayer.onChannelChanged.
 */
package lib.common.colorspace;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import tiles.TileCanvas;

final class ChannelMixerListener extends AbstractVisitor {
   private ChannelCurvesLayer owner;

   ChannelMixerListener(ChannelCurvesLayer owner) {
      this.owner = owner;
   }

   @Override
   public final void visit(Object sender, Sentinel2 args) {
      // This throws ClassCastException if args is not a TileCanvas.
      TileCanvas canvas = (TileCanvas)args;
      ChannelCurvesLayer.onChannelChanged(this.owner, sender, canvas);
   }
}
