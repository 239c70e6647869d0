/*
 * Fans a visit out to a CurveListenerHub: each visit casts its argument to TileCanvas and calls
 * every visitor in the hub's items, in iteration order, with the same sender and canvas.
 */
package lib.common.colorspace;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import tiles.TileCanvas;

import java.util.Iterator;

final class HubBroadcaster extends AbstractVisitor {
   private CurveListenerHub hub;

   HubBroadcaster(CurveListenerHub hub) {
      this.hub = hub;
   }

   @Override
   public final void visit(Object sender, Sentinel2 args) {
      TileCanvas canvas = (TileCanvas)args;
      // hub.items is read at call time, so visitors added to the hub later are reached too, and an
      // empty list makes this a no-op.
      Iterator iterator = this.hub.items.iterator();

      while(iterator.hasNext()) {
         AbstractVisitor listener = (AbstractVisitor)iterator.next();
         listener.visit(sender, canvas);
      }

   }
}
