package app.xmp.types;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GuidValueTest {

    /** A parsed guid is written back as it was read. */
    @Test
    public void guidIsWrittenAsParsed() {
        String text = "uuid:01234567-89ab-cdef-0123-456789abcdef";
        assertEquals(text, new GuidValue(text).getXmlText());
    }
}
