package app.shapes;

import engine.internal.core.document.model.graphics.nodes.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;

/**
 * Carries no attributes; the LINE command name alone identifies the node.
 */
public class Line extends AbstractNode {
    public Line() {
        super(CommandNames.LINE, false);
    }
}
