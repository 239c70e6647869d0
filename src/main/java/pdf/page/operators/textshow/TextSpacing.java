/*
 * Text operator node for a spacing step in text show, named by CommandNames.TEXT_SPACING.
 */
package pdf.page.operators.textshow;

import app.pdf.core.model.content.stream.operators.CommandNames;

/**
 * space text show operation
 */
public class TextSpacing extends TextOperator {

    public TextSpacing() {
        super(CommandNames.TEXT_SPACING);
    }

}
