package xpath.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LongDatatypeTest {

    /** xs:unsignedLong values at or above 2^63 order above small ones. */
    @Test
    public void largeUnsignedValueOrdersAboveSmallOne() {
        LongDatatype type = new LongDatatype();
        assertEquals(1, type.compareValues(type.parse("18446744073709551615", null, null), type.parse("1", null, null)));
    }
}
