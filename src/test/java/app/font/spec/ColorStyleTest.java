package app.font.spec;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class ColorStyleTest {

    /** A style written in the compact layout reads back the same, width 300 included. */
    @Test
    public void compactLayoutKeepsWidthAbove127() {
        ColorStyle style = new ColorStyle(300, Color.red, 2);
        byte[] data = new byte[8];
        style.writeTo(data, 0);
        ColorStyle read = new ColorStyle();
        read.readFrom(data, 0);
        assertEquals(style, read);
    }
}
