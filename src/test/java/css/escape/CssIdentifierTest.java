package css.escape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CssIdentifierTest {

    private static String unescape(String text) {
        return new CssIdentifier(new ChecksumException(text), BitPackingWriter.IDENT, 0, 0, text.length() - 1).getUnescaped();
    }

    /** CSS escapes: up to six hex digits name a character, any other escaped character stands for itself. */
    @Test
    public void unescapesHexAndCharacterEscapes() {
        assertEquals("aAb", unescape("a\\41 b"));
        assertEquals("&B", unescape("\\26 B"));
        assertEquals("A0", unescape("\\0000410"));
        assertEquals("a:hover", unescape("a\\:hover"));
        assertEquals("plain-name", unescape("plain-name"));
    }
}
