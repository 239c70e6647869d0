package app.array;

import static org.junit.Assert.assertEquals;

import app.arrays.dynamic.FloatMath;

import org.junit.Test;

public class FloatUtilFormatTest {

    /** A float's text is made from its own digits, seven of them under G, not from its double widening. */
    @Test
    public void floatTextComesFromTheFloatsDigits() {
        assertEquals("0.01", FloatUtil.formatFloat(0.01f));
        assertEquals("0.1", FloatMath.formatFloat(0.1f));
        assertEquals("0.3333333", FloatMath.formatFloat(1f / 3));
        assertEquals("1E+07", FloatUtil.formatFloat(1e7f));
    }
}
