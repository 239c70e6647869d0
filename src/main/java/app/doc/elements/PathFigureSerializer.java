/*
 * Maps PathNode to a "PathFigure" element that carries only the IsClosed flag, written from
 * isClosed() and read back into a fresh PathNode.
 */
package app.doc.elements;

import app.chart.model.Node2;
import app.chart.model.PathNode;
import app.dex.util.access.TypeUtil;

final class PathFigureSerializer extends ElementHandler {
    @Override
    protected final void writeContent(Node2 item, ElementWriter2 writer) {
        PathNode path = TypeUtil.cast(item, PathNode.class);
        writer.getDictionary().writeBoolean("IsClosed", path.isClosed());
    }

    @Override
    protected final Node2 createElement(PropertyReader reader) {
        PathNode path = new PathNode();
        boolean isClosed[] = {false};
        boolean hasIsClosed = reader.getBoolean("IsClosed", isClosed);
        boolean daisClosed = isClosed[0];
        // When IsClosed is absent, the new PathNode keeps whatever closed state its constructor
        // gives it.
        if (hasIsClosed)
            path.setClosed(daisClosed);
        return path;
    }

    @Override
    protected final String getElementName() { return "PathFigure"; }

    @Override
    public final boolean matches(Node2 item) {
        return TypeUtil.isInstance(item, PathNode.class);
    }
}
