package svg.css;

import static org.junit.Assert.assertNotNull;

import font.table2.FontRegistry;
import org.junit.Test;

public class FontFaceExtractorTest {

    /** A src value on its own line is skipped, and the rule that closes the sheet still loads. */
    @Test
    public void registersTheFontFacesThatNameTheirData() {
        FontRegistry fonts = new FontRegistry();
        FontFaceExtractor.loadFontFaces("\n@font-face {\n  font-family: \"Bar\";\n  src:\n"
                + "    url(\"bar.ttf\");\n}\n@font-face {\n  font-family: \"Foo\";\n"
                + "  src: url(\"data:font/ttf;base64,AAAA\");\n}\n", null, fonts);
        assertNotNull(fonts.findFontEntry("foo"));
    }
}
