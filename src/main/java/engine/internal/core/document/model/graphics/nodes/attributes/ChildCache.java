package engine.internal.core.document.model.graphics.nodes.attributes;

import engine.internal.core.platform.runtime.helpers.Event;

final class ChildCache extends Event<AbstractCommandStream> {
    private Attribute attribute;

    ChildCache(Attribute attribute) {
        this.attribute = attribute;
        // Building the cache also installs its entry as the attribute's children.
        this.attribute.children = new ChildEntry(this);
    }
}
