package app.array;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodePointHelperHexTest {

    /** An int's hex text has the digits of its 32 bits, so eight-digit codes read back unchanged. */
    @Test
    public void hexOfANegativeIntHasEightDigits() {
        int code = CodePointHelper.indexOfCodePoint("D835DC00", 515);
        assertEquals("D835DC00", CodePointHelper.formatCodePoint(code, "X8"));
        assertEquals("FFFFFFFF", CodePointHelper.formatCodePoint(-1, "X"));
    }
}
