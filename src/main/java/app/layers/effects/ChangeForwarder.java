/*
 * Adapts visitor callbacks into the static ColorOverlayEffect change handler, passing along the
 * effect given at construction.
 */
package app.layers.effects;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

final class ChangeForwarder extends AbstractVisitor
{
    private ColorOverlayEffect    owner;

    ChangeForwarder(ColorOverlayEffect effect)
    {
        owner = effect;
    }

    @Override
    public final void visit(Object sender, Sentinel2 args)
    {
        // Sender and args pass through unchanged.
        ColorOverlayEffect.onProcessorChanged(owner, sender, args);
    }
}
