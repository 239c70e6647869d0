package render.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;

public class DibBitmapRecordTest {

    @Test
    public void bitmapIsWrittenWhereItsHeaderOffsetPoints() throws Exception {
        // 44 fixed bytes with no palette, then a 1x1 24-bit DIB: header at record offset 52,
        // pixels at 92.
        ByteBuffer payload = ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN);
        payload.putInt(3).putInt(52).putInt(40).putInt(92).putInt(4).putInt(24);
        payload.position(44).putInt(40).putInt(1).putInt(1).putShort((short) 1).putShort((short) 24).putInt(0).putInt(4);
        payload.position(84).put(new byte[] { 0x10, 0x20, 0x30, 0 });
        DibBitmapRecord record = new DibBitmapRecord();
        record.read(payload.array(), 0, 88);

        byte[] out = new byte[8 + 88 + 64];
        int end = record.write(out, 8);

        assertEquals(record.getTotalSize(), end);
        assertArrayEquals(payload.array(), Arrays.copyOfRange(out, 8, 8 + 88));
    }
}
