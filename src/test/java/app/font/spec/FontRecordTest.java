package app.font.spec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FontRecordTest {

    /** A record read back keeps its stored descent. */
    @Test
    public void readKeepsStoredDescent() {
        FontRecord record = new FontRecord();
        record.ascent = 900;
        record.descent = 915;
        record.faceName = "Arial";
        byte[] data = new byte[50];
        record.write(data, 0);
        FontRecord read = new FontRecord();
        read.read(data, 0);
        assertEquals(915, read.descent);
    }
}
