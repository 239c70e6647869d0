package app.arrays.dynamic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntegerTextWidthTest {

    /** Hex text of an int has the digits of its 32 bits; an unsigned long is written as unsigned. */
    @Test
    public void integersAreWrittenInTheirOwnWidth() {
        assertEquals("FFFFFFFF", SystemStrings.format("{0:X}", -1));
        assertEquals("18446744073709551615", new UnsignedLong(-1L).toString());
    }
}
