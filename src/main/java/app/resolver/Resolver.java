package app.resolver;

import pdf.page.content.ResourceHost;
import lib.common.cidfont.Type1FontModel;
import app.number.value.PdfString;

/**
 * One step of a font fallback chain. FontFallback.selectFirstMatch tries the steps in order and
 * stops at the first that returns true; the chosen font, its resource name and the encoded text
 * go into slot 0 of fonts, resourceNames and encoded.
 */
public interface Resolver {
    boolean resolve(String text, ResourceHost host, int pageIndex, boolean bold, boolean italic, PdfString[] encoded, Type1FontModel[] fonts, String[] resourceNames);
}
