/*
 * A list of TileCanvas visitors kept alongside a LayerResource; HubBroadcaster walks its items and
 * calls each in turn.
 */
package lib.common.colorspace;

import flags.ItemList;
import app.arrays.dynamic.AbstractVisitor;
import tiles.TileCanvas;

final class CurveListenerHub extends ItemList<AbstractVisitor<TileCanvas>> {
   private LayerResource layer;

   CurveListenerHub(LayerResource layer) {
      this.layer = layer;
      new HubBroadcaster(this);
   }
}
