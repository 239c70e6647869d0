package render.records;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;

public class ClipRecordTest {

    @Test
    public void bitmapSurvivesWriteAndRead() throws Exception {
        // 92 fixed bytes, then a 1x1 24-bit DIB: its 40-byte header at record offset 100, pixels at 140.
        ByteBuffer payload = ByteBuffer.allocate(136).order(ByteOrder.LITTLE_ENDIAN);
        payload.position(32).putInt(1).putInt(1);
        payload.putFloat(1).putFloat(0).putFloat(0).putFloat(1).putFloat(0).putFloat(0);
        payload.putInt(100).putInt(40).putInt(140).putInt(4).putInt(0).putInt(0).putInt(0);
        payload.putInt(40).putInt(1).putInt(1).putShort((short) 1).putShort((short) 24).putInt(0).putInt(4);
        payload.position(132).put(new byte[] { 0x10, 0x20, 0x30, 0 });
        ClipRecord record = new ClipRecord();
        record.read(payload.array(), 0, 136);

        byte[] out = new byte[8 + 136 + 64];
        record.write(out, 8);

        assertArrayEquals(payload.array(), Arrays.copyOfRange(out, 8, 8 + 136));
    }
}
