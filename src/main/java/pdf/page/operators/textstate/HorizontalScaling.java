/*
 * Content node that sets horizontal text scaling in the text state.
 */
package pdf.page.operators.textstate;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import app.factory.PdfFactory;

/**
 * Text Horizontal Scaling
 *
 */
public class HorizontalScaling extends AbstractNode {
    
    
    public HorizontalScaling() {
        super(CommandNames.HORIZONTAL_SCALING,false);
    }
    
    /**
     * Stores the scale as a real-number attribute named Scale; the no-argument constructor leaves
     * the node without any attribute.
     */
    public HorizontalScaling(double scale) {
        this();
        addChild(new Attribute("Scale",PdfFactory.createRealObject(scale)));
    }
    

}
