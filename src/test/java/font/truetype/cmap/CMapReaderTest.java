package font.truetype.cmap;

import static org.junit.Assert.assertEquals;

import app.geometry.core.BinaryReader;
import app.io.streams.ByteBuffer2;
import font.table2.CmapTable;
import org.junit.Test;

public class CMapReaderTest {

    /** A format 2 subtable maps 'A' to glyph 7 through its one subheader. */
    @Test
    public void looksUpMappedCode() {
        // version, numTables, platform, encoding, offset; format, length, language, 256 keys,
        // subheader (firstCode, entryCount, idDelta, idRangeOffset), glyph words
        int[] words = new int[6 + 3 + 256 + 4 + 2];
        words[1] = 1;
        words[2] = 3;
        words[5] = 12;
        words[6] = 2;
        int sub = 6 + 3 + 256;
        words[sub] = 0x41;
        words[sub + 1] = 1;
        words[sub + 3] = 2;
        words[sub + 4] = 7;
        byte[] data = new byte[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            data[2 * i] = (byte) (words[i] >> 8);
            data[2 * i + 1] = (byte) words[i];
        }
        CmapTable table = new CmapTable(new BinaryReader(new ByteBuffer2(data)));
        CMapReader subtable = (CMapReader) table.findSubtables(3, 0)[0];
        assertEquals(7, subtable.lookupGlyph('A'));
    }
}
