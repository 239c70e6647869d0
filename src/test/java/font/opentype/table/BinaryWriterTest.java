package font.opentype.table;

import static org.junit.Assert.assertEquals;

import app.files.stream.ByteArrayStream;
import org.junit.Test;

public class BinaryWriterTest {

    /** A negative 16.16 value reads back as written. */
    @Test
    public void writesNegativeFixed() {
        ByteArrayStream stream = new ByteArrayStream();
        new BinaryWriter(stream, false).writeFixed(-1.5f);
        FontDataReader reader = new FontDataReader(new ByteArrayFontSource(stream.toByteArray()));
        assertEquals(-1.5f, reader.readFixed(), 0f);
    }
}
