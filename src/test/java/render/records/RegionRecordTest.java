package render.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;

public class RegionRecordTest {

    @Test
    public void bothBitmapsSurviveWriteAndRead() throws Exception {
        // 132 fixed bytes, then two 1x1 24-bit DIBs: the first at record offset 140 (pixels at 180),
        // the second at 184 (pixels at 224).
        ByteBuffer payload = ByteBuffer.allocate(220).order(ByteOrder.LITTLE_ENDIAN);
        payload.position(88).putInt(140).putInt(40).putInt(180).putInt(4);
        payload.position(116).putInt(184).putInt(40).putInt(224).putInt(4);
        for (int dib = 132; dib < 220; dib += 44) {
            payload.position(dib).putInt(40).putInt(1).putInt(1).putShort((short) 1).putShort((short) 24).putInt(0).putInt(4);
            payload.position(dib + 40).put(new byte[] { 0x10, 0x20, 0x30, 0 });
        }
        RegionRecord record = new RegionRecord();
        record.read(payload.array(), 0, 220);

        byte[] out = new byte[8 + 220 + 64];
        int end = record.write(out, 8);

        assertEquals(record.getTotalSize(), end);
        assertArrayEquals(payload.array(), Arrays.copyOfRange(out, 8, 8 + 220));
    }
}
