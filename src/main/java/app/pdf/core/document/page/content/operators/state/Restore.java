package app.pdf.core.document.page.content.operators.state;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;

/**
 * Restores the graphics state saved last.
 */
public class Restore extends AbstractNode {

    public Restore() {
        super(CommandNames.RESTORE_STATE, false);
    }

}
