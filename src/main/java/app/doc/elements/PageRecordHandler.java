package app.doc.elements;

import app.chart.model.Canvas2;
import app.chart.model.Node2;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.FloatDimension;

final class PageRecordHandler extends ElementHandler {
    @Override
    protected final void writeContent(Node2 node, ElementWriter2 context) {
        // page is not null-checked. The node must therefore be a Canvas2, which is the type
        // matches tests for.
        Canvas2 page = TypeUtil.asType(node, Canvas2.class);

        context.getDictionary().writeFloat("Width", page.getSize().getWidth());
        context.getDictionary().writeFloat("Height", page.getSize().getHeight());
        context.getDictionary().writeInt("PaperTray", page.getPaperTray());
    }

    @Override
    protected final Node2 createElement(PropertyReader reader) {
        float[] width = {0}, height = {0};
        // Width and Height are both required, and without them the result is null. PaperTray is
        // optional. If it is missing, the page is built from width and height alone.
        boolean result = reader.getFloat("Width", width) && reader.getFloat("Height", height);

        // can't do anything without some size information
        if (result) {
            int[] source = {0};
            result = reader.getInt("PaperTray", source);

            if (result) {
                return new Canvas2(new FloatDimension(width[0], height[0]), source[0]);
            }
            else {
                return new Canvas2(width[0], height[0]);
            }
        }
        return null;
    }

    @Override
    protected final String getElementName() {
        return "Page";
    }

    @Override
    public final boolean matches(Node2 node) {
        return TypeUtil.isType(node, Canvas2.class);
    }
}
