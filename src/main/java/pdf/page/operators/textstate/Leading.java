package pdf.page.operators.textstate;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import app.factory.PdfFactory;

/**
 * Line spacing for text
 *
 */
public class Leading extends AbstractNode {
    
    public Leading() {
        super(CommandNames.LEADING, false);
    }
    
    /**
     * Stores the line spacing as a real attribute named "Leading". The no-argument form adds no
     * operand.
     */
    public Leading(double leading) {
        this();
        addChild(new Attribute("Leading", PdfFactory.createRealObject(leading)));
    }
    
}
