/*
 * Text operator node for a new-line text show step, named by CommandNames.TEXT_NEW_LINE.
 */
package pdf.page.operators.textshow;

import app.pdf.core.model.content.stream.operators.CommandNames;

/**
 * NewLine text show operation
 *
 */
public class TextNewLine extends TextOperator {

    public TextNewLine() {
        super(CommandNames.TEXT_NEW_LINE);
    }

}
