package font.table2;

import static org.junit.Assert.assertEquals;

import app.io.streams.ByteBuffer2;
import java.nio.ByteBuffer;
import org.junit.Test;

public class WoffParserTest {

    /** Two tables give searchRange 32, entrySelector 1 and rangeShift 0 in the sfnt header. */
    @Test
    public void writesSearchFieldsForTwoTables() {
        ByteBuffer woff = ByteBuffer.allocate(44 + 2 * 20 + 2 * 4);
        woff.putInt(0x774F4646).putInt(0x00010000).putInt(woff.capacity()).putShort((short) 2);
        woff.position(44);
        woff.putInt(0x63767420).putInt(84).putInt(4).putInt(4).putInt(0);
        woff.putInt(0x6670676D).putInt(88).putInt(4).putInt(4).putInt(0);
        ByteBuffer2 sfnt = new ByteBuffer2();
        new WoffParser().convertWoffToSfnt(new ByteBuffer2(woff.array()), sfnt);
        ByteBuffer out = ByteBuffer.wrap(sfnt.toByteArray());
        assertEquals(32, out.getShort(6));
        assertEquals(1, out.getShort(8));
        assertEquals(0, out.getShort(10));
    }
}
