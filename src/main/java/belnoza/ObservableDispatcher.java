/*
 * Forwards one visit to every visitor in its ObserverBridge, passing the same target along with
 * the sentinel cast to ShapeHelper.
 */
package belnoza;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import app.geom.shape.ShapeHelper;

final class ObservableDispatcher extends AbstractVisitor {
    ObservableDispatcher(ObserverBridge bridge) {
        owner = bridge;
    }

    private ObserverBridge owner;

    @Override
    public final void visit(Object target, Sentinel2 sentinel) {
        // The cast happens before the loop, so a sentinel that is not a ShapeHelper fails before
        // any observer runs.
        ShapeHelper helper = (ShapeHelper) sentinel;
        // Forward the event to every registered observer.
        synchronized (owner.owner.observers) {
            for (AbstractVisitor<ShapeHelper> observer : owner.items) {
                AbstractVisitor<ShapeHelper> item = observer;
                item.visit(target, helper);
            }
        }
    }
}
