/*
 * Notifier listener that answers every change by making its GradientNode apply.
 */
package app.layers.effects;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

final class NodeChangeForwarder extends AbstractVisitor
{
    private GradientNode    node;

    NodeChangeForwarder(GradientNode info)
    {
        node = info;
    }

    @Override
    public final void visit(Object sender, Sentinel2 args)
    {
        // Sender and args are ignored.
        node.apply();
    }

}
