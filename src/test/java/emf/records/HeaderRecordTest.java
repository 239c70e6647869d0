package emf.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class HeaderRecordTest {

    /**
     * EMR_HEADER with the 20 bytes of header extensions 1 and 2, so the description ("EMF") stands
     * at offset 108 of the record; writing the record back must give the same bytes.
     */
    @Test
    public void writesBackTheHeaderItRead() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(116).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(1).putInt(116);
        b.putInt(0).putInt(0).putInt(99).putInt(49);
        b.putInt(0).putInt(0).putInt(2645).putInt(1322);
        b.putInt(0x464D4520).putInt(0x10000).putInt(1024).putInt(5).putShort((short) 1).putShort((short) 0);
        b.putInt(3).putInt(108).putInt(0).putInt(1920).putInt(1080).putInt(508).putInt(286);
        b.putInt(0).putInt(0).putInt(0).putInt(508000).putInt(286000);
        b.putChar('E').putChar('M').putChar('F').putShort((short) 0);
        byte[] record = b.array();

        HeaderRecord header = new HeaderRecord();
        header.read(record, 8, 108);
        assertEquals("EMF", header.description);

        byte[] written = new byte[116];
        System.arraycopy(record, 0, written, 0, 8);
        assertEquals(116, header.write(written, 8));
        assertArrayEquals(record, written);
    }
}
