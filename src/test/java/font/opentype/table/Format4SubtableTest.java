package font.opentype.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Format4SubtableTest {

    private static byte[] words(int... values) {
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            bytes[2 * i] = (byte) (values[i] >> 8);
            bytes[2 * i + 1] = (byte) values[i];
        }
        return bytes;
    }

    /** A glyph id found through the range offset gets the segment's delta added. */
    @Test
    public void addsDeltaToGlyphFromRangeOffset() {
        // length, language, segCountX2, searchRange, entrySelector, rangeShift, endCodes, pad,
        // startCodes, idDeltas, idRangeOffsets, glyphIdArray
        byte[] data = words(36, 0, 4, 4, 1, 0, 0x42, 0xFFFF, 0, 0x41, 0xFFFF, 5, 1, 4, 0, 10, 0);
        CmapTable2 cmap = new CmapTable2(new ParseNode(null, null, null), 0L, 0L, 0L);
        Format4Subtable subtable = new Format4Subtable(4, 0, cmap);
        subtable.readFrom(new FontDataReader(new ByteArrayFontSource(data)));
        assertEquals(15, subtable.getGlyphIndex('A'));
        assertEquals(0, subtable.getGlyphIndex('B'));
    }
}
