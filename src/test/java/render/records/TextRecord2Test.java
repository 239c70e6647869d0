package render.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class TextRecord2Test {

    /**
     * EMR_EXTTEXTOUTA with the 8-bit text "AB" and no widths: it is sized and written back from
     * the bytes it read.
     */
    @Test
    public void writesBackEightBitText() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(70).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0).putInt(0).putInt(100).putInt(20).putInt(1).putFloat(1f).putFloat(1f);
        b.putInt(5).putInt(15).putInt(2).putInt(76).putInt(0);
        b.putInt(0).putInt(0).putInt(100).putInt(20).putInt(0);
        b.put((byte) 'A').put((byte) 'B');
        byte[] body = b.array();

        TerminalCodedRecord record = new TerminalCodedRecord();
        record.read(body, 0, body.length);
        assertEquals(78, record.getTotalSize());

        byte[] written = new byte[78];
        assertEquals(78, record.write(written, 8));
        byte[] writtenBody = new byte[70];
        System.arraycopy(written, 8, writtenBody, 0, 70);
        assertArrayEquals(body, writtenBody);
    }
}
