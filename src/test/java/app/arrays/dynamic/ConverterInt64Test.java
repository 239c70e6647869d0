package app.arrays.dynamic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConverterInt64Test {

    /** A double becomes the nearest long, halves going to the even one, as for Int32. */
    @Test
    public void doubleRoundsToNearestLongHalvesToEven() {
        assertEquals(2L, Converter.toInt64FromDouble(1.5));
        assertEquals(2L, Converter.toInt64FromDouble(2.5));
        assertEquals(3L, Converter.toInt64FromDouble(2.6));
        assertEquals(-2L, Converter.toInt64FromDouble(-1.5));
    }
}
