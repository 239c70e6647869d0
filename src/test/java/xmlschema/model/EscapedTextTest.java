package xmlschema.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EscapedTextTest {

    /** References are replaced in place and the text around them stays; the quotes are dropped. */
    @Test
    public void referencesAreDecodedInPlace() {
        EscapedText numeric = new EscapedText(new EvalContext(null));
        numeric.setRawText("\"a&#65;b\"");
        assertEquals("aAb", numeric.getDecodedText());
        EscapedText named = new EscapedText(new EvalContext(null));
        named.setRawText("\"x&lt;y\"");
        assertEquals("x<y", named.getDecodedText());
    }
}
