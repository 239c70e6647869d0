/*
 * Represents the image data part of an inline image as a content node named by
 * CommandNames.IMAGE_DATA, built without child attributes.
 */
package pdf.page.operators.inlineimage;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;

/**
 * Inline image data, see InlineImage
 * 
 *
 */
public class ImageData extends AbstractNode {

    public ImageData() {
        super(CommandNames.IMAGE_DATA, false);
    }

}
