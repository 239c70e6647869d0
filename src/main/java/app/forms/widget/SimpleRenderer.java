/*
 * Wraps an existing dictionary as a PdfAction by setting it right after the no-argument super
 * constructor.
 */
package app.forms.widget;

import app.number.value.PdfDictionary;

public final class SimpleRenderer extends PdfAction
{
    SimpleRenderer(final PdfDictionary dictionary) {
        super();
        this.setDictionary(dictionary);
    }
}
