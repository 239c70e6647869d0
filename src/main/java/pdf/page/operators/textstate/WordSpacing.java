/*
 * Content node that sets word spacing in the text state.
 */
package pdf.page.operators.textstate;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import app.factory.PdfFactory;

/**
 *  Word spacing
 *
 */
public class WordSpacing extends AbstractNode {

    public WordSpacing() {
        super(CommandNames.WORD_SPACING,false);
    }
    
    /**
     * Stores the spacing as a real-number attribute named space; the no-argument constructor adds
     * no attribute.
     */
    public WordSpacing(double space) {
        this();
        addChild(new Attribute("space",PdfFactory.createRealObject(space)));
    }
}
