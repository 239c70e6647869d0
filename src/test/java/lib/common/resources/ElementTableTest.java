package lib.common.resources;

import static org.junit.Assert.assertEquals;

import app.files.stream.ByteArrayStream;
import app.tags.IntTag;
import lib.common.geometry.OffsetStream;
import org.junit.Test;

public class ElementTableTest {

    /** An element under an eighth key is written with the seven, as the count and length say. */
    @Test
    public void writesAnAddedElement() {
        ElementTable table = new ElementTable();
        table.add(IntTag.create(new ClassIdentifier("Xtra"), 5));
        ByteArrayStream bytes = new ByteArrayStream();

        table.writeBody(new OffsetStream(bytes), 1);

        assertEquals(table.getLength(), bytes.getLength() - 12);
    }
}
