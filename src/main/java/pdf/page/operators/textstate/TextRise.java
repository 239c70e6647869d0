/*
 * Content node that sets the text rise, the vertical shift of text.
 */
package pdf.page.operators.textstate;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import app.factory.PdfFactory;

/**
 * Sets the text rise
 *
 */
public class TextRise extends AbstractNode {

    public TextRise() {
        super(CommandNames.TEXT_RISE, false);
    }
    
    /**
     * Stores the rise as a real-number attribute named Rise; the no-argument constructor adds no
     * attribute.
     */
    public TextRise(double rise) {
        this();
        addChild(new Attribute("Rise", PdfFactory.createRealObject(rise)));
    }

}
