package font.opentype.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AfmMetricFontTest {

    /** An upright font with a cap height is not flagged italic. */
    @Test
    public void capHeightDoesNotMakeItalic() {
        AfmMetricFont font = new AfmMetricFont(null);
        ((FontMetrics2) font.getMetrics()).setFamilyName("Helvetica");
        ((FontMetrics2) font.getMetrics()).setCapHeight(718);
        assertEquals(1, font.getFlags());
        ((FontMetrics2) font.getMetrics()).setItalicAngle(-12);
        assertEquals(4, font.getFlags());
    }
}
