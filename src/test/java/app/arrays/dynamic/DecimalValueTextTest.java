package app.arrays.dynamic;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class DecimalValueTextTest {

    /** A decimal's text is made from its exact value (it called itself until the stack ran out). */
    @Test
    public void decimalTextIsItsExactValue() {
        assertEquals("1.25", new DecimalValue(new BigDecimal("1.25")).toString());
        assertEquals("-0.1", new DecimalValue(new BigDecimal("-0.1")).toString());
        assertEquals("12345678901234567890.123", new DecimalValue(new BigDecimal("12345678901234567890.123")).toString());
        assertEquals("1,234.50", new DecimalValue(new BigDecimal("1234.5")).decode("N2", null));
    }
}
