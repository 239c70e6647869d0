package font.opentype.table;

import java.nio.charset.StandardCharsets;

import org.apache.fontbox.cff.CFFExpertEncoding;
import org.apache.fontbox.cff.CFFStandardEncoding;
import org.apache.fontbox.cff.CFFStandardString;

/**
 * The character map of a CFF font. A code goes to a glyph through the font's own encoding, or
 * through the standard or expert encoding when the font names one of those; a CID-keyed font
 * takes the code as a CID. Glyph names come from the charset and the font's strings.
 */
final class CffEncoding implements GlyphCodec {
    /**
     * The number of standard strings; higher SIDs index the font's own string INDEX.
     */
    private static final int STANDARD_STRINGS = 391;

    private final TrueTypeFont font;
    private StringIntMap nameToGlyph;
    private StringIntMap nameToCode;

    CffEncoding(TrueTypeFont font) {
        this.font = font;
    }

    /**
     * Glyph name to glyph id, for every glyph of the charset. Built on first use.
     */
    StringIntMap getNameToCode() {
        if (nameToGlyph == null) {
            StringIntMap map = new StringIntMap();
            int count = font.getGlyfTable().getSubTables().getSymbolCount();
            for (int gid = 0; gid < count; gid++) {
                String name = glyphName(gid);
                if (name != null && !map.contains(name)) {
                    map.put(name, gid);
                }
            }
            nameToGlyph = map;
        }
        return nameToGlyph;
    }

    /**
     * Glyph name to character code, for every code 0 to 255 the encoding maps to a glyph other
     * than .notdef; the lowest code wins. Built on first use.
     */
    StringIntMap getNameToCodeAll() {
        if (nameToCode == null) {
            StringIntMap map = new StringIntMap();
            for (int code = 0; code < 256; code++) {
                int gid = glyphOf(code);
                String name = gid == 0 ? null : glyphName(gid);
                if (name != null && !map.contains(name)) {
                    map.put(name, code);
                }
            }
            nameToCode = map;
        }
        return nameToCode;
    }

    @Override
    public ValueKey getGlyphId(char c) {
        return new IntValue(glyphOf(c));
    }

    @Override
    public void setGlyphChar(int index, char c) {
        throw new UnsupportedOperationException();
    }

    /**
     * The lowest code that maps to the glyph, or 0 when none does.
     */
    @Override
    public char getChar(GlyphRef glyph) {
        int gid;
        if (glyph instanceof IntValue) {
            gid = ((IntValue) glyph).getValue();
        } else if (glyph instanceof GlyphName) {
            StringIntMap names = getNameToCode();
            String name = ((GlyphName) glyph).getName();
            if (!names.contains(name)) {
                return '\u0000';
            }
            gid = names.get(name);
        } else {
            return '\u0000';
        }
        for (int code = 0; code < 256; code++) {
            if (glyphOf(code) == gid) {
                return (char) code;
            }
        }
        return '\u0000';
    }

    @Override
    public ValueKey lookupGlyph(char c) {
        return new GlyphName(glyphName(glyphOf(c)));
    }

    private int glyphOf(int code) {
        IntPair charset = font.getGlyfTable().getClassDefs();
        if (font.isFixedWidth()) {
            // CID-keyed: the code is a CID, which the charset maps to a glyph.
            return glyphOfSid(charset, code);
        }
        if (code < 0 || code > 255) {
            return 0;
        }
        long encoding = font.getDefaultGlyph().getLexer().encoding;
        if (encoding > 1L) {
            return font.getGlyfTable().getGlyphMaps().forwardTable[code];
        }
        String name = encoding == 1L ? CFFExpertEncoding.getInstance().getName(code)
                : CFFStandardEncoding.getInstance().getName(code);
        return name == null ? 0 : glyphOfSid(charset, CffStandardStrings.sidOf(name));
    }

    private static int glyphOfSid(IntPair charset, int sid) {
        int[] sidToGlyph = charset.getSecond();
        return sidToGlyph == null || sid < 0 || sid >= sidToGlyph.length ? 0 : sidToGlyph[sid];
    }

    /**
     * The name of a glyph from its SID: a standard string, or one of the font's own strings.
     * Null for a glyph outside the charset.
     */
    private String glyphName(int gid) {
        int[] glyphToSid = font.getGlyfTable().getClassDefs().getFirst();
        if (glyphToSid == null || gid < 0 || gid >= glyphToSid.length) {
            return null;
        }
        int sid = glyphToSid[gid] & 0xFFFF;
        if (sid < STANDARD_STRINGS) {
            return CFFStandardString.getName(sid);
        }
        HuffmanTable strings = font.getGlyfTable().getScriptList();
        int index = sid - STANDARD_STRINGS;
        if (strings.getData() == null || index >= strings.getSymbolCount()) {
            return null;
        }
        int[] start = { 0 };
        int[] length = { 0 };
        strings.findRange(index, start, length);
        return new String(strings.getData(), start[0], length[0], StandardCharsets.ISO_8859_1);
    }
}
