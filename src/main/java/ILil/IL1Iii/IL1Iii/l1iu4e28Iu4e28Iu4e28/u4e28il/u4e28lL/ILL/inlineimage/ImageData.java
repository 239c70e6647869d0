package ILil.IL1Iii.IL1Iii.l1iu4e28Iu4e28Iu4e28.u4e28il.u4e28lL.ILL.inlineimage;

import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;

/**
 * Inline image data, see InlineImage
 * 
 *
 */
public class ImageData extends AbstractNode {

    /**
     * Holds no state of its own; the node is told apart only by the IMAGE_DATA command name.
     */
    public ImageData() {
        super(CommandNames.IMAGE_DATA, false);
    }

}
