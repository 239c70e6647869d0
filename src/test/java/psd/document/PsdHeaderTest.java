package psd.document;

import static org.junit.Assert.assertNull;

import lib.common.geometry.OffsetStream;
import app.files.stream.ByteArrayStream;
import java.nio.ByteBuffer;
import org.junit.Test;

public class PsdHeaderTest {

    @Test
    public void tolerantReadOfSixteenBitIndexedHeaderGivesNull() {
        // "8BPS", version 1, 6 reserved bytes, 1 channel, 4 x 4 pixels, depth 16, indexed mode.
        ByteBuffer header = ByteBuffer.allocate(26);
        header.putInt(0x38425053).putShort((short) 1).position(12);
        header.putShort((short) 1).putInt(4).putInt(4).putShort((short) 16).putShort((short) 2);

        assertNull(PsdHeader.tryRead(new OffsetStream(new ByteArrayStream(header.array()))));
    }
}
