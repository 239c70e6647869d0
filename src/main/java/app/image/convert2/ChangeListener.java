package app.image.convert2;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import psd.document.ColorDataSet;
import xmp.builder.XmpNodeBuilder;

/**
 * Internal listener — routes {@link ColorDataSet} change notifications
 * into the given {@link XmpNodeBuilder}.
 */
final class ChangeListener extends AbstractVisitor {

    private XmpNodeBuilder builder;

    ChangeListener(XmpNodeBuilder builder) {
        this.builder = builder;
    }
    @Override
    public final void visit(Object o, Sentinel2 i) {
        // Throws ClassCastException unless the event is a ColorDataSet; the source object is
        // ignored.
        ColorDataSet data = (ColorDataSet) i;
        builder.applyRange(data);
    }
}
