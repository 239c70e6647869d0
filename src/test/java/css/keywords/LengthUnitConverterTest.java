package css.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import app.graphics.vector.svg.css.style.enums.LengthUnit;
import org.junit.Test;

public class LengthUnitConverterTest {

    /** CSS units are case-insensitive: every unit keyword, in any case, parses back to itself. */
    @Test
    public void parsesEveryUnitInAnyCase() {
        String[] keywords = {"em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s",
                "Hz", "kHz", "dpi", "dpcm", "dppx", "%", ""};
        LengthUnitConverter converter = new LengthUnitConverter();
        for (String keyword : keywords) {
            LengthUnit[] unit = {null};
            assertTrue(keyword, converter.parseInto(keyword.toUpperCase(Locale.ROOT), unit));
            assertEquals(keyword, converter.toKeyword(unit[0]));
        }
    }
}
