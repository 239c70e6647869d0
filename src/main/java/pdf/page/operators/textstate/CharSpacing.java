/*
 * Content node that sets character spacing in the text state.
 */
package pdf.page.operators.textstate;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import app.factory.PdfFactory;

/**
 * Sets the character spacing
 *
 */
public class CharSpacing extends AbstractNode {

    public CharSpacing() {
        super(CommandNames.CHAR_SPACING, false);
    }
    
    /**
     * Stores the spacing as a real-number attribute named charSpace; the no-argument constructor
     * leaves the node without that attribute.
     */
    public CharSpacing(double charSpace) {
        this();
        addChild(new Attribute("charSpace",PdfFactory.createRealObject(charSpace)));
    }

}
