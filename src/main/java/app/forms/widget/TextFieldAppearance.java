/*
 * A text field widget that passes its dictionary and context straight to BaseTreeEntry.
 */
package app.forms.widget;

import app.number.value.PdfEncryptable;

public final class TextFieldAppearance extends BaseTreeEntry {
    TextFieldAppearance(PdfEncryptable dict, DestinationContext context) {
        super(dict, context);
    }
}
