package font.opentype.table;

import font.encoding.glyphlist.CMapTable;
import font.encoding.glyphlist.SymbolEncoding;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in encodings of the standard fonts whose metrics say "FontSpecific" (Symbol and
 * ZapfDingbats), by font name.
 */
final class AfmRegistry {
    private static AfmRegistry registry;

    private final Map<String, AfmCharMap> charMaps = new HashMap<String, AfmCharMap>();

    private AfmRegistry() {
        add("Symbol", new SymbolEncoding());
        add("ZapfDingbats", new font.encoding.glyphlist.ZapfDingbatsEncoding());
    }

    private void add(String fontName, CMapTable encoding) {
        AfmCharMap charMap = new AfmCharMap();
        for (int code = 0; code < 256; code++) {
            if (encoding.containsCode(code)) {
                charMap.put(code, encoding.getName(code));
            }
        }
        this.charMaps.put(fontName, charMap);
    }

    /**
     * Builds the registry on the first call; later calls keep it.
     */
    static synchronized void initialize() {
        if (registry == null) {
            registry = new AfmRegistry();
        }
    }

    /**
     * Null until initialize has run.
     */
    static AfmRegistry getRegistry() {
        return registry;
    }

    /**
     * The built-in encoding of the font, or null for a font that has none here.
     */
    AfmCharMap getCharMap(String fontName) {
        return this.charMaps.get(fontName);
    }
}
