package engine.internal.core.document.model.graphics.nodes.attributes;

import app.array.BaseSpan;

public abstract class AttributeVisitor extends BaseSpan {
    /**
     * Receives the node whose level changed together with the old and new level.
     */
    public abstract void levelChanged(Object node, PositionException change);
}
