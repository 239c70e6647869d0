package font.opentype.table;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SimpleGlyphTest {

    /** A copied glyph keeps the end index of every contour. */
    @Test
    public void copyKeepsEveryContourEnd() {
        SimpleGlyph glyph = SimpleGlyph.createEmpty();
        glyph.endPoints = new int[] {3, 7, 11, 15};
        SimpleGlyph copy = (SimpleGlyph) glyph.produce();
        assertArrayEquals(glyph.endPoints, copy.endPoints);
    }
}
