package font.opentype.table;

/**
 * Maps chars to glyph keys and back, and sets the char of a glyph by number.
 */
public interface GlyphCodec {
    ValueKey getGlyphId(char c);

    void setGlyphChar(int index, char c);

    char getChar(GlyphRef glyph);

    ValueKey lookupGlyph(char c);

    default char charFor(ValueKey glyph) {
        return getChar(glyph);
    }

    default ValueKey lookup(char c) {
        return getGlyphId(c);
    }

    default ValueKey glyphFor(char c) {
        return getGlyphId(c);
    }

    default ValueKey getGlyph(char c) {
        return getGlyphId(c);
    }

    default ValueKey getGlyphForChar(char c) {
        return getGlyphId(c);
    }
}
