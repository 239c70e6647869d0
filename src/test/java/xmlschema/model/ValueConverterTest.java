package xmlschema.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValueConverterTest {

    /** A number's string value: whole numbers without a fraction, the infinities spelled out. */
    @Test(timeout = 10_000)
    public void numbersTurnIntoTheirStringValue() {
        assertEquals("1.5", ValueConverter.toStringValue(1.5));
        assertEquals("2", ValueConverter.toStringValue(2.0));
        assertEquals("-Infinity", ValueConverter.toStringValue(Double.NEGATIVE_INFINITY));
    }

    /** XML number text: white space around it is dropped, a leading point reads as 0., bad text is NaN. */
    @Test
    public void numberTextParses() {
        assertEquals(12.0, ValueConverter.parseNumber(" 12 "), 0);
        assertEquals(0.5, ValueConverter.parseNumber(".5"), 0);
        assertEquals(Double.NaN, ValueConverter.parseNumber("1x"), 0);
    }
}
