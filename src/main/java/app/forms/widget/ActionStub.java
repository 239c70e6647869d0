package app.forms.widget;

import app.number.value.PdfDictionary;

/**
 * Action that only wraps an existing dictionary.
 */
public final class ActionStub extends PdfAction {
    
    /**
     * Constructor used to wrap around existing dictionaries.
     * @param d the dictionary.
     */
    ActionStub(final PdfDictionary d) {
        // The dictionary is used as given; no entries are added or checked.
        this.setDictionary(d);
    }

}
