package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import app.image.psd.ChangedEventArgs;
import app.output.LayerOutput;

/**
 * Internal listener — routes {@link ChangedEventArgs} change notifications
 * into the given {@link LayerOutput}.
 */
final class ChangeListener extends AbstractVisitor {

    private LayerOutput builder;

    ChangeListener(LayerOutput builder) {
        this.builder = builder;
    }
    @Override
    public final void visit(Object o, Sentinel2 i) {
        // Throws ClassCastException unless the event is a ChangedEventArgs; the source object is
        // ignored.
        ChangedEventArgs data = (ChangedEventArgs) i;
        builder.onChanged(data);
    }
}
