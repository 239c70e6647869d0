package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

/**
 * Internal listener — notifies the enclosing {@link RasterLayer}
 * whenever an attached child model changes.
 */
final class RedrawListener extends AbstractVisitor {

    private RasterLayer layer;

    RedrawListener(RasterLayer layer) {
        this.layer = layer;
    }
    @Override
    public final void visit(Object o, Sentinel2 i) {
        // Ignores the source and the event; any change in a child becomes a change of the whole
        // layer.
        layer.notifyChanged();
    }
}
