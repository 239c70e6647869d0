package engine.internal.core.document.model.graphics.nodes.attributes;

import engine.internal.core.platform.runtime.types.DelegateBase;

public abstract class AttributeVisitor extends DelegateBase {
    /**
     * Receives the raw value together with the context it belongs to.
     */
    public abstract void visit(Object value, AttributeContext context);
}
