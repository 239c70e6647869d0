package app.forms.widget;

import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import pdf.document.core.PdfHelper;

/**
 * Gives access to the additional actions of an owner object.
 *
 */

public abstract class ResourceHolder
{
    private PdfEncryptable owner;

    ResourceHolder(final PdfEncryptable owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Returns the action stored under the given key of the "AA" dictionary, or null if there is none.
     *
     * @param name
     * @return PdfAction
     */

    protected final PdfAction resolveResource(final String name)
    {
        // Without an "AA" dictionary the result is null, and PdfAction.create is never called.
        final PdfDictionary actions = PdfHelper.getDictionary(this.owner.getBaseObject(), "AA");
        if (actions != null) {
            // When "AA" exists, the lookup result for name is passed on even if that key is
            // absent.
            return PdfAction.create(PdfHelper.getDictionary(actions, name));
        }

        return null;
    }
}
