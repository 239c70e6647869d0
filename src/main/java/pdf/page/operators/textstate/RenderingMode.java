/*
 * Content node that sets the text rendering mode.
 */
package pdf.page.operators.textstate;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import app.factory.PdfFactory;

/**
 * Sets text rendering mode
 *
 */
public class RenderingMode extends AbstractNode {

    public RenderingMode() {
        super(CommandNames.RENDERING_MODE, false);
    }
    
    /**
     * Stores the mode as an integer number attribute named RenderingMode; the no-argument
     * constructor adds no attribute.
     */
    public RenderingMode(int mode) {
        this();
        addChild(new Attribute("RenderingMode", PdfFactory.createNumber(mode)));
    }
    

}
