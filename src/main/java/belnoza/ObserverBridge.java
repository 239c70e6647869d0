/*
 * Holds the observer visitors for one EffectFactory and keeps a back reference that the dispatcher
 * follows to find its lock.
 */
package belnoza;

import app.arrays.dynamic.AbstractVisitor;
import app.geom.shape.ShapeHelper;
import flags.ItemList;

final class ObserverBridge extends ItemList<AbstractVisitor<ShapeHelper>> {
    ObserverBridge(EffectFactory factory) {
        owner = factory;
        new ObservableDispatcher(this);
    }
    final EffectFactory owner;
}
