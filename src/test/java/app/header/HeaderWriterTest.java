package app.header;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeaderWriterTest {

    /** The size field of the file header holds the size of the whole file. */
    @Test
    public void recordsTheWholeFileSize() {
        byte[] file = HeaderWriter.buildFile(12, (short) 1, (short) 1, (short) 1, 24, null,
                new byte[] { 1, 2, 3, 0 });
        assertEquals(30, file.length);
        assertEquals(30, file[2] & 0xFF | (file[3] & 0xFF) << 8 | (file[4] & 0xFF) << 16 | (file[5] & 0xFF) << 24);
    }
}
