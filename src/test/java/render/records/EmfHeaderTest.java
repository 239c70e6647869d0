package render.records;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;

public class EmfHeaderTest {

    @Test
    public void descriptionAfterExtraFieldsKeepsItsOffset() throws Exception {
        // 80 fixed bytes, 20 bytes of header extensions, then a 2-character description at record
        // offset 108.
        ByteBuffer payload = ByteBuffer.allocate(104).order(ByteOrder.LITTLE_ENDIAN);
        payload.putInt(0).putInt(0).putInt(9).putInt(9).putInt(0).putInt(0).putInt(500).putInt(500);
        payload.putInt(1179469088).putInt(1).putInt(112).putInt(2).putInt(0).putInt(2).putInt(108);
        payload.putInt(0).putInt(640).putInt(480).putInt(160).putInt(120).putInt(0).putInt(20);
        payload.position(100).put(new byte[] { 'A', 0, 'b', 0 });
        EmfHeader header = new EmfHeader();
        header.read(payload.array(), 0, 104);

        byte[] out = new byte[8 + 104];
        header.write(out, 8);

        assertArrayEquals(payload.array(), Arrays.copyOfRange(out, 8, 8 + 104));
    }
}
