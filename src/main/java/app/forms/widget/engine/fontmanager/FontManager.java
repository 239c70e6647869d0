package app.forms.widget.engine.fontmanager;

import lib.common.cidfont.Type1Font;
import lib.common.cidfont.Type1FontModel;
import app.number.value.ReferenceHolder;

/**
 * Gives the fonts a layout can fall back to when the resources hold none that fits.
 */
public final class FontManager {

    private FontManager() {
    }

    /**
     * A new base-14 font in the document, by its standard index (0 Times-Roman, 1 Helvetica,
     * 2 Courier, 4 Times-Bold and so on). Each call adds a new font object to the document.
     */
    public static Type1FontModel getStandardFont(ReferenceHolder document, int standardIndex) {
        return new Type1Font(document, standardIndex);
    }
}
