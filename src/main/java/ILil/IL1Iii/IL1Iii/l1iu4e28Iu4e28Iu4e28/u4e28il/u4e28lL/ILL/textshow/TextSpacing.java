package ILil.IL1Iii.IL1Iii.l1iu4e28Iu4e28Iu4e28.u4e28il.u4e28lL.ILL.textshow;

import app.pdf.core.model.content.stream.operators.CommandNames;

/**
 * space text show operation
 */
public class TextSpacing extends TextOperator {

    /**
     * Takes no operands; the command name alone identifies the node.
     */
    public TextSpacing() {
        super(CommandNames.TEXT_SPACING);
    }

}
