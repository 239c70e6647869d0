package render.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;

public class ImageRecord2Test {

    @Test
    public void bothBitmapsSurviveWriteAndRead() throws Exception {
        // 120 fixed bytes, then two 1x1 24-bit DIBs: the first at record offset 128 (pixels at 168),
        // the second at 172 (pixels at 212).
        ByteBuffer payload = ByteBuffer.allocate(208).order(ByteOrder.LITTLE_ENDIAN);
        payload.position(76).putInt(128).putInt(40).putInt(168).putInt(4);
        payload.position(104).putInt(172).putInt(40).putInt(212).putInt(4);
        for (int dib = 120; dib < 208; dib += 44) {
            payload.position(dib).putInt(40).putInt(1).putInt(1).putShort((short) 1).putShort((short) 24).putInt(0).putInt(4);
            payload.position(dib + 40).put(new byte[] { 0x10, 0x20, 0x30, 0 });
        }
        ImageRecord2 record = new ImageRecord2();
        record.read(payload.array(), 0, 208);

        byte[] out = new byte[8 + 208 + 64];
        int end = record.write(out, 8);

        assertEquals(record.getTotalSize(), end);
        assertArrayEquals(payload.array(), Arrays.copyOfRange(out, 8, 8 + 208));
    }
}
