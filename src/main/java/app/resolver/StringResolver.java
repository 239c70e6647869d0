package app.resolver;

import pdf.page.content.ResourceHost;
import lib.common.cidfont.FontRepository;
import lib.common.cidfont.GlyphCache;
import lib.common.cidfont.Type1FontModel;
import app.array.StringUtil;
import app.factory.PdfFactory;
import app.number.value.PdfString;
import font.fallback2.FontFallback;
import font.opentype.table.FontSource;
import font.opentype.table.FontTableView;

/**
 * Looks up an installed font by name, adds it to the font resources of the host and uses it when
 * it shows every character of the text.
 */
public class StringResolver implements Resolver {

    private final String fontName;

    public StringResolver(String fontName) {
        this.fontName = fontName;
    }

    public StringResolver(Type1FontModel font) {
        this(font == null ? null : font.getBaseName());
    }

    @Override
    public boolean resolve(String text, ResourceHost host, int pageIndex, boolean bold, boolean italic, PdfString[] encoded, Type1FontModel[] fonts, String[] resourceNames) {
        if (StringUtil.isEmpty(fontName)) {
            return false;
        }
        FontSource systemFont = FontRepository.getFontStore().findFont(fontName);
        if (systemFont == null) {
            return false;
        }
        FontTableView loadedFont = PdfFactory.getCachedFont(systemFont);
        if (!FontFallback.canDisplay(loadedFont, text)) {
            return false;
        }
        String[] name = {null};
        Type1FontModel font = GlyphCache.forContext(host).resolveGlyph(host, loadedFont, true, name);
        if (font == null || !FontFallback.isValidEncoding(font, text, encoded)) {
            encoded[0] = null;
            return false;
        }
        fonts[0] = font;
        resourceNames[0] = name[0];
        return true;
    }
}
