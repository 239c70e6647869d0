/*
 * Adds no members; it only passes its source and context on to BaseTreeEntry.
 */
package app.forms.widget;

import app.number.value.PdfEncryptable;

public final class LineRenderer extends BaseTreeEntry
{
    LineRenderer(final PdfEncryptable source, final DestinationContext context) {
        super(source, context);
    }
}
