package lib.common.internal.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

public class PatternRecordTest {

    /**
     * A pattern brush with one value and a 1x1 24-bit bitmap, read as the metafile reader reads a
     * record body and written back as the metafile writes it, after the 8-byte header. The bitmap
     * header stands at record offset 56 and its bits at 96.
     */
    @Test
    public void writesBackTheBitmapAtItsHeaderOffset() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(1).putInt(56).putInt(40).putInt(96).putInt(4).putInt(0).putInt(0);
        b.putInt(0).putInt(0x00332211).putInt(1);
        b.putInt(1).putInt(7);
        b.putInt(40).putInt(1).putInt(1).putShort((short) 1).putShort((short) 24);
        b.putInt(0).putInt(4).putInt(0).putInt(0).putInt(0).putInt(0);
        b.put((byte) 10).put((byte) 20).put((byte) 30).put((byte) 0);
        byte[] body = b.array();

        PatternRecord record = new PatternRecord();
        record.read(body, 0, body.length);

        byte[] written = new byte[8 + record.getSize()];
        assertEquals(written.length, record.fillBuffer(written, 8));
        assertArrayEquals(body, Arrays.copyOfRange(written, 8, written.length));
    }
}
