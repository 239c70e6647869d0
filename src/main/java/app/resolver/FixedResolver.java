package app.resolver;

import pdf.page.content.ResourceHost;
import lib.common.cidfont.Type1FontModel;
import app.number.value.PdfString;
import font.fallback2.FontFallback;

/**
 * Keeps the font that is already in use, under its resource name, when it can encode the text.
 */
public class FixedResolver implements Resolver {

    private final Type1FontModel font;

    private final String resourceName;

    public FixedResolver(Type1FontModel font, String resourceName) {
        this.font = font;
        this.resourceName = resourceName;
    }

    @Override
    public boolean resolve(String text, ResourceHost host, int pageIndex, boolean bold, boolean italic, PdfString[] encoded, Type1FontModel[] fonts, String[] resourceNames) {
        if (font == null || resourceName == null) {
            return false;
        }
        if (!FontFallback.isValidEncoding(font, text, encoded)) {
            encoded[0] = null;
            return false;
        }
        fonts[0] = font;
        resourceNames[0] = resourceName;
        return true;
    }
}
