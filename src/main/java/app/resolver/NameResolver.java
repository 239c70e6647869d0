package app.resolver;

import pdf.page.content.ResourceHost;
import lib.common.cidfont.Type1FontModel;
import app.array.StringUtil;
import app.factory.PdfFactory;
import app.number.value.PdfDictionary;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import font.fallback2.FontFallback;

/**
 * Looks in the font resources of the host for a font of the given name: an entry whose resource
 * key or base font name matches, and that can encode the text.
 */
public class NameResolver implements Resolver {

    private final String fontName;

    public NameResolver(String fontName) {
        this.fontName = fontName;
    }

    public NameResolver(PdfNamed fontName) {
        this(fontName == null ? null : fontName.getName());
    }

    @Override
    public boolean resolve(String text, ResourceHost host, int pageIndex, boolean bold, boolean italic, PdfString[] encoded, Type1FontModel[] fonts, String[] resourceNames) {
        if (StringUtil.isEmpty(fontName)) {
            return false;
        }
        PdfDictionary fontResources = host.getFonts();
        if (fontResources == null) {
            return false;
        }
        String wanted = StringUtil.normalize(fontName);
        for (Object entry : fontResources.getKeys()) {
            String key = (String) entry;
            PdfObject child = fontResources.getChild(key);
            Type1FontModel candidate = PdfFactory.loadFont(child.isReference() ? child.getIndirectObject() : PdfFactory.createIndirectRef(host, host.getSourceRef().nextObjectNumber(), 0, child));
            if (candidate == null) {
                continue;
            }
            // A match on the resource key ("Helv") or on the base font name ("Helvetica")
            if (!fontName.equals(key) && (candidate.getBaseName() == null || !wanted.equals(StringUtil.normalize(candidate.getBaseName())))) {
                continue;
            }
            if (FontFallback.isValidEncoding(candidate, text, encoded)) {
                fonts[0] = candidate;
                resourceNames[0] = key;
                return true;
            }
        }
        encoded[0] = null;
        return false;
    }
}
