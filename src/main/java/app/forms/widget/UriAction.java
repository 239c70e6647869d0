package app.forms.widget;

import app.number.value.CompoundTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfName;
import app.number.value.PdfString2;
import app.number.value.ValueReader;

/**
 * Action that goes to a URI.
 */
public final class UriAction extends PdfAction {

    /**
     * Constructor used to wrap around existing dictionaries.
     * @param d the dictionary.
     */
    UriAction(final PdfDictionary d) {
        // The dictionary is used as given, and its S entry is not checked.
        this.setDictionary(d);
    }

    /**
     * Constructor, creates the action.
     * @param uriString the uri string.
     */
    public UriAction(final String uriString) {
        // One ValueReader is shared by the new dictionary and the URI string.
        final ValueReader res = new ValueReader();
        this.setDictionary(new CompoundTag(res));
        // S names the action type. The URI entry holds the target string exactly as passed in.
        this.getDictionary().putEntry("S", new PdfName("URI"));
        this.getDictionary().putEntry("URI", new PdfString2(res, uriString));
    }

}
