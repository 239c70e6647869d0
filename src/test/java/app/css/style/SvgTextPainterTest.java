package app.css.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.model.HyperlinkedShape;
import app.collections2.HashTable;
import app.graphics.geometry.FloatDimension;
import eldelio.Element2;
import java.lang.reflect.Method;
import org.junit.Test;

public class SvgTextPainterTest {

    /** The font attribute's style, weight, size and family each reach the element's style. */
    @Test
    public void fontShorthandSetsStyleWeightSizeAndFamily() throws Exception {
        SvgTextPainter painter = new SvgTextPainter(null, new LengthResolver(), null, null, null, null);
        HashTable attributes = new HashTable();
        attributes.setItem("font", "italic bold 20px Arial");
        Method parseStyle = SvgTextPainter.class.getDeclaredMethod("parseStyle", Element2.class, ElementStyle.class);
        parseStyle.setAccessible(true);
        ElementStyle style = (ElementStyle) parseStyle.invoke(painter, new Element2("text", attributes, null), null);
        assertTrue(style.italic);
        assertTrue(style.bold);
        assertEquals(20f, style.fontSize, 0.01f);
        assertEquals("Arial", style.fontFamily);
    }

    /** An altGlyph whose href names an altGlyphDef as "#id" draws the SVG font's glyph. */
    @Test
    public void altGlyphDrawsTheSvgFontGlyph() {
        LengthResolver lengths = new LengthResolver();
        TransformParser transforms = new TransformParser(lengths);
        SvgTranscoder document = new SvgTranscoder();
        SvgTextPainter painter = new SvgTextPainter(new SvgRenderer(document, lengths, transforms), lengths, transforms, null, null, null);
        Element2 font = new Element2("font", new HashTable(), null);
        HashTable face = new HashTable();
        face.setItem("font-family", "F");
        face.setItem("units-per-em", "1000");
        font.children.put(0, new Element2("font-face", face, font));
        HashTable glyph = new HashTable();
        glyph.setItem("id", "g1");
        glyph.setItem("d", "M0 0 L100 0 L100 100 Z");
        font.children.put(1, new Element2("glyph", glyph, font));
        painter.registerFont(font);
        painter.getIdRefs().put("def1", "g1");
        HashTable attributes = new HashTable();
        attributes.setItem("font-family", "F");
        attributes.setItem("xlink:href", "#def1");
        HyperlinkedShape root = new HyperlinkedShape();
        painter.addGlyphRef(new Element2("altGlyph", attributes, new Element2("text", new HashTable(), null)), root, new FloatDimension(100, 100), document);
        assertEquals(1, root.getChildCount());
    }
}
