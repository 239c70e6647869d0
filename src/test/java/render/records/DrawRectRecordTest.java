package render.records;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class DrawRectRecordTest {

    @Test
    public void writeFillsExactlyTheStatedSize() throws Exception {
        // Flags, bounds and origin, then a 2x1 24-bit bitmap with 6-byte rows.
        ByteBuffer payload = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
        payload.putShort((short) 0).putShort((short) 1).putShort((short) 1).putShort((short) 1).putShort((short) 2);
        payload.position(14).putShort((short) 0).putShort((short) 2).putShort((short) 1).putShort((short) 6);
        payload.put((byte) 1).put((byte) 24);
        DrawRectRecord record = new DrawRectRecord();
        record.read(payload.array(), 0, 30);

        byte[] out = new byte[6 + 30 + 16];

        assertEquals(record.getSize(), record.write(out, 6));
    }
}
