package font.opentype.table;

import font.encoding.glyphlist.GlyphNameUtil;

/**
 * Lookups between glyph names and chars in the Adobe Glyph List, for fonts that name their glyphs
 * in a post table.
 */
final class GlyphListLookup {
    private static final GlyphListLookup INSTANCE = new GlyphListLookup();

    private GlyphListLookup() {
    }

    static GlyphListLookup getInstance() {
        return INSTANCE;
    }

    /**
     * The char that the glyph name stands for; '\0' when the name is not in the list.
     */
    final char charForName(String name) {
        return GlyphNameUtil.charForName(name);
    }

    /**
     * The first glyph name of the char; ".notdef" when the list has none.
     */
    static String nameOf(char c) {
        return GlyphNameUtil.nameCount(c) > 0 ? GlyphNameUtil.nameAt(c, 0) : ".notdef";
    }
}
