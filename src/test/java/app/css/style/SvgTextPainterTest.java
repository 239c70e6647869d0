package app.css.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.collections2.HashTable;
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
}
