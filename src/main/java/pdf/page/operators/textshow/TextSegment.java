/*
 * Text operator node for one text segment, optionally carrying its string.
 */
package pdf.page.operators.textshow;

import app.number.value.PdfString;
import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

/**
 * text segment operation
 * 
 *
 */
public class TextSegment extends TextOperator {
    
    public TextSegment() {
        super(CommandNames.TEXT_SEGMENT);
    }

    /**
     * Adds the string as a child attribute named Text, capitalised, unlike the lowercase text key
     * used by TextShow.
     */
    public TextSegment(PdfString text) {
        this();
        addChild(new Attribute("Text", text));
    }

}
