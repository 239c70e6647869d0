package app.arrays.dynamic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DoubleUtilsFormatTest {

    /** "R" text reads back as the same double; fifteen digits are kept where they suffice. */
    @Test
    public void roundTripFormatReadsBackTheSameDouble() {
        double third = 1.0 / 3;
        assertEquals(third, Double.parseDouble(DoubleUtils.format(third, "R")), 0.0);
        assertEquals("0.1", DoubleUtils.format(0.1, "R"));
        assertEquals("1E+15", DoubleUtils.format(1e15, "R"));
    }

    /** A custom pattern shows no more than fifteen significant digits of a double. */
    @Test
    public void customPatternStopsAtFifteenDigits() {
        assertEquals("0.1", DoubleUtils.format(0.1, "0.####################"));
        assertEquals("1234567.891", DoubleUtils.format(1234567.891, "0.####################"));
    }
}
