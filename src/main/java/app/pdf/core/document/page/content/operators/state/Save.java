package app.pdf.core.document.page.content.operators.state;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;

/**
 * Saves the current graphics state.
 */
public class Save extends AbstractNode {

    public Save() {
        super(CommandNames.SAVE_STATE, false);
    }

}
