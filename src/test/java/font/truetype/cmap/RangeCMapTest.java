package font.truetype.cmap;

import static org.junit.Assert.assertNotNull;

import app.geometry.core.BinaryReader;
import app.io.streams.ByteBuffer2;
import font.table2.CmapTable;
import java.nio.ByteBuffer;
import org.junit.Test;

public class RangeCMapTest {

    /** A format 10 subtable for a supplementary-plane range builds its map and returns. */
    @Test(timeout = 10000)
    public void buildsMapForSupplementaryRange() {
        ByteBuffer data = ByteBuffer.allocate(12 + 4 + 16 + 2);
        data.putShort((short) 0).putShort((short) 1).putShort((short) 3).putShort((short) 10).putInt(12);
        data.putShort((short) 10).putShort((short) 0).putInt(22).putInt(0).putInt(0x10000).putInt(1).putShort((short) 5);
        CmapTable table = new CmapTable(new BinaryReader(new ByteBuffer2(data.array())));
        assertNotNull(table.findSubtables(3, 10)[0].buildCharMap(null));
    }
}
