package ui.style;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextStyleTest {

    /** A copied style keeps the original's font size and the bottom of its padding. */
    @Test
    public void copyKeepsFontSizeAndPadding() {
        TextStyle style = new TextStyle();
        style.setFontSize(12f);
        style.getTransform().setBottom(3f);
        TextStyle copy = style.copy();
        assertEquals(12f, copy.getFontSize(), 0f);
        assertEquals(3f, copy.getTransform().getBottom(), 0f);
    }
}
