package app.array.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChunkHandlerTest {

    /** A final flush with no bytes left decodes nothing, at the end of both arrays. */
    @Test
    public void flushWithNoInputDecodesNothing() {
        ChunkHandler decoder = CodePageEncoding.getUtf8Encoding().getEncoder();
        byte[] bytes = {'a', 'b'};
        char[] chars = new char[2];

        assertEquals(2, decoder.getChars(bytes, 0, 2, chars, 0, false));
        assertEquals(0, decoder.getChars(bytes, 2, 0, chars, 2, true));
        assertEquals("ab", new String(chars));
    }
}
