package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import psd.document.ColorDataSet;
import app.output.LayerOutput;

/**
 * Internal listener — routes {@link ColorDataSet} change notifications
 * into the given {@link LayerOutput}.
 */
final class ChangeListener extends AbstractVisitor {

    private LayerOutput builder;

    ChangeListener(LayerOutput builder) {
        this.builder = builder;
    }
    @Override
    public final void visit(Object o, Sentinel2 i) {
        // Throws ClassCastException unless the event is a ColorDataSet; the source object is
        // ignored.
        ColorDataSet data = (ColorDataSet) i;
        builder.onChanged(data);
    }

    /**
     * Listeners of the same layer are equal, so a layer is registered once.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ChangeListener && ((ChangeListener) other).builder == this.builder;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this.builder);
    }
}
