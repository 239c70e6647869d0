package app.layers.effects;

import flags.ItemList;
import app.arrays.dynamic.AbstractVisitor;

/**
 * Listener list for BlendSettings; its constructor sets the settings' listener to a
 * CompositeEffectVisitor over this list.
 */
final class MidpointBinding extends ItemList<AbstractVisitor> {
   private BlendSettings settings;

   MidpointBinding(BlendSettings settings) {
      this.settings = settings;
      this.settings.listener = new CompositeEffectVisitor(this);
   }
}
