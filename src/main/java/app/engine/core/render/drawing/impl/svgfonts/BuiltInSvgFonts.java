package app.engine.core.render.drawing.impl.svgfonts;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

import app.collections2.HashTable;

/**
 * Svg glyphs for the fallback families Arial, Times and Courier, drawn from the platform's sans
 * serif, serif and monospaced fonts. Outlines are in font units (unitsPerEm to the em) with y
 * pointing up, as in an svg font.
 */
public class BuiltInSvgFonts {
    public float unitsPerEm = 1000f;

    /**
     * The glyphs of the family loaded last, by their character.
     */
    public HashTable glyphs = new HashTable();

    public HashTable getArialGlyphs() {
        return load(Font.SANS_SERIF);
    }

    public HashTable getTimesGlyphs() {
        return load(Font.SERIF);
    }

    public HashTable getCourierGlyphs() {
        return load(Font.MONOSPACED);
    }

    /**
     * Fills glyphs with the printable Latin-1 characters of the family.
     */
    private HashTable load(String family) {
        Font font = new Font(family, Font.PLAIN, 1).deriveFont(unitsPerEm);
        FontRenderContext context = new FontRenderContext(new AffineTransform(), true, true);
        glyphs = new HashTable();
        for (char ch = 32; ch < 256; ch++) {
            if (ch >= 127 && ch < 160 || !font.canDisplay(ch)) {
                continue;
            }
            SvgGlyph glyph = new SvgGlyph();
            glyph.path = toPathData(font.createGlyphVector(context, new char[] { ch }).getOutline()
                    .getPathIterator(AffineTransform.getScaleInstance(1, -1)));
            glyphs.setItem(String.valueOf(ch), glyph);
        }
        return glyphs;
    }

    private static String toPathData(PathIterator it) {
        StringBuilder data = new StringBuilder();
        float[] c = new float[6];
        for (; !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    append(data, 'M', c, 2);
                    break;
                case PathIterator.SEG_LINETO:
                    append(data, 'L', c, 2);
                    break;
                case PathIterator.SEG_QUADTO:
                    append(data, 'Q', c, 4);
                    break;
                case PathIterator.SEG_CUBICTO:
                    append(data, 'C', c, 6);
                    break;
                default:
                    data.append('Z');
                    break;
            }
        }
        return data.toString();
    }

    private static void append(StringBuilder data, char command, float[] coords, int count) {
        data.append(command);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                data.append(' ');
            }
            data.append(Math.round(coords[i] * 100) / 100f);
        }
    }
}
