package font.opentype.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CompressedShortTableTest {

    /** A parsed table reads every byte pair of its data as a 16-bit value, the last one too. */
    @Test
    public void readsEveryValue() {
        final byte[] data = {0x00, 0x10, (byte) 0xFF, (byte) 0xF0, 0x01, 0x02};
        ParseNode node = new ParseNode(null, null, null) {
            @Override
            public FontStreamSource getStreamSource() {
                return new ByteArrayFontSource(data);
            }
        };
        CompressedShortTable table = new CompressedShortTable(node, 0L, data.length, 0L);
        assertEquals(0x10, table.getShort(0));
        assertEquals(-16, table.getShort(1));
        assertEquals(0x102, table.getShort(2));
    }
}
