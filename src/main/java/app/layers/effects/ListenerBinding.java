/*
 * Listener list for an EffectDescriptor; its constructor points the descriptor's listener at a
 * broadcaster over this list.
 */
package app.layers.effects;

import flags.ItemList;
import app.arrays.dynamic.AbstractVisitor;

final class ListenerBinding extends ItemList<AbstractVisitor> {
   private EffectDescriptor descriptor;

   ListenerBinding(EffectDescriptor descriptor) {
      this.descriptor = descriptor;
      this.descriptor.listener = new ListenerBroadcaster(this);
   }
}
