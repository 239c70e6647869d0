/*
 * Content node for an inline image, registered under CommandNames.INLINE_IMAGE and created with no
 * child attributes.
 */
package pdf.page.operators.inlineimage;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;

/**
 * Inline image object
 */
public class InlineImage extends AbstractNode {

    public InlineImage() {
        super(CommandNames.INLINE_IMAGE, false);
    }

}
