/*
 * Text operator node for showing a string, optionally carrying that string.
 */
package pdf.page.operators.textshow;

import app.number.value.PdfString;
import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

/**
 * text show operation
 *
 */
public class TextShow extends TextOperator {

    public TextShow() {
        super(CommandNames.TEXT_SHOW);
    }

    /**
     * Adds the string as a child attribute named text, in lowercase, unlike the Text key used by
     * TextSegment.
     */
    public TextShow(PdfString text) {
        this();
        addChild(new Attribute("text", text));
    }

}
