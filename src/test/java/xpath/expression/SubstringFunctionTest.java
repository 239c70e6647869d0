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
}
