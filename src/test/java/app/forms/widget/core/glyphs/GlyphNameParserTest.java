package app.forms.widget.core.glyphs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlyphNameParserTest {

    /** Decimal names give their code; names that are digits only in part give 0 instead of throwing. */
    @Test
    public void readsDecimalNamesAndGivesZeroForMixedOnes() {
        assertEquals(123, GlyphNameParser.toChar("123"));
        assertEquals(1234, GlyphNameParser.toChar("ab1234"));
        assertEquals(0, GlyphNameParser.toChar("12a"));
        assertEquals(0, GlyphNameParser.toChar("ab12cd"));
    }
}
