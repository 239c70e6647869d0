/*
 * Fans one event out to every visitor in the owning binding's items, in iteration order, and
 * passes the same sender and event unchanged.
 */
package app.layers.effects;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

final class ListenerBroadcaster extends AbstractVisitor {
    private ListenerBinding owner;


    ListenerBroadcaster(ListenerBinding owner) {
        this.owner = owner;
    }

    @Override
    public final void visit(Object sender, Sentinel2 e) {
        for (AbstractVisitor listener : owner.items) {
            listener.visit(sender, e);
        }
    }
}
