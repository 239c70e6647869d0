package app.forms.widget;

import app.number.value.PdfEncryptable;

public abstract class AbstractLayer extends CellBase
{
    /**
     * Creates new instance of this class.
     * @param dictionary
     * @param parent
     */
    AbstractLayer(PdfEncryptable dictionary, DestinationContext parent)
    {
        // Adds nothing to CellBase; dictionary and parent are passed through unchanged.
        super(dictionary, parent);
    }
}
