package xpath.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SubstringFunctionTest {

    private static Object substring(String s, double start, Double length) {
        FunctionCall2 rest = length == null ? null : new FunctionCall2(new DoubleLiteral(length), null);
        return new SubstringFunction(new FunctionCall2(new LiteralExpression(s),
                new FunctionCall2(new DoubleLiteral(start), rest))).evaluate(null);
    }

    /** The examples of XPath 1.0, section 4.2: positions are rounded, count from 1 and clip to the string. */
    @Test
    public void followsXPathSubstringExamples() {
        assertEquals("234", substring("12345", 2, 3.0));
        assertEquals("2345", substring("12345", 2, null));
        assertEquals("234", substring("12345", 1.5, 2.6));
        assertEquals("12", substring("12345", 0, 3.0));
        assertEquals("", substring("12345", Double.NaN, 3.0));
        assertEquals("", substring("12345", 1, Double.NaN));
        assertEquals("12345", substring("12345", -42, Double.POSITIVE_INFINITY));
        assertEquals("", substring("12345", Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY));
    }

    /** A negative length selects nothing, wherever the start lies. */
    @Test
    public void negativeLengthGivesEmptyString() {
        assertEquals("", substring("12345", 4, -1.0));
    }

    private static FunctionCall2 args(String s, String search) {
        return new FunctionCall2(new LiteralExpression(s), new FunctionCall2(new LiteralExpression(search), null));
    }

    /** substring-before and substring-after split at the first occurrence; no match gives "". */
    @Test
    public void splitsAtFirstOccurrence() {
        assertEquals("1999", new SubstringBeforeFunction(args("1999/04/01", "/")).evaluate(null));
        assertEquals("04/01", new SubstringAfterFunction(args("1999/04/01", "/")).evaluate(null));
        assertEquals("99/04/01", new SubstringAfterFunction(args("1999/04/01", "19")).evaluate(null));
        assertEquals("", new SubstringBeforeFunction(args("1999/04/01", "-")).evaluate(null));
        assertEquals("", new SubstringAfterFunction(args("1999/04/01", "-")).evaluate(null));
    }
}
