package subtable;

import static org.junit.Assert.assertEquals;

import app.font.config.BinaryReader;
import org.junit.Test;

public class MultiLookupTableTest {

    /** One subheader for 'A' and 'B', its glyph array just after it: 'A' has glyph 5, 'B' none. */
    @Test
    public void addsDeltaToGlyphFromTheSubheaderRange() {
        // length, language, 256 subheader keys, firstCode, entryCount, idDelta, idRangeOffset,
        // glyph array, padding
        byte[] data = new byte[532];
        int[] tail = {0x41, 2, 10, 2, 5, 0};
        for (int i = 0; i < tail.length; i++) {
            data[516 + 2 * i + 1] = (byte) tail[i];
        }
        MultiLookupTable table = new MultiLookupTable(1, 0, null);
        table.read(new BinaryReader(data));
        assertEquals(15, table.lookupGlyph('A'));
        assertEquals(0, table.lookupGlyph('B'));
    }
}
