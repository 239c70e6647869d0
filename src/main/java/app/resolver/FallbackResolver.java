package app.resolver;

import pdf.page.content.ResourceHost;
import lib.common.cidfont.Type1FontModel;
import app.number.value.PdfString;
import font.fallback2.FontFallback;

/**
 * Last step of a chain: any font of the resources that encodes the text, else a fallback system
 * font that shows it (FontFallback.chooseFont).
 */
public class FallbackResolver implements Resolver {

    @Override
    public boolean resolve(String text, ResourceHost host, int pageIndex, boolean bold, boolean italic, PdfString[] encoded, Type1FontModel[] fonts, String[] resourceNames) {
        FontFallback.chooseFont(text, host, encoded, fonts, resourceNames);
        return fonts[0] != null && encoded[0] != null;
    }
}
