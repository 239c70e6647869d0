package app.binary.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import lib.common.model.ExtendedShortRecord;
import lib.common.model.Frame;
import app.dex.io.BinaryWriter;
import app.io.streams.ByteBuffer2;

public class DibRecordTest {

    /** A core (12-byte) header ends with a 16-bit bit count, so the bits start right after it. */
    @Test
    public void writesTheShortHeaderInTwelveBytes() {
        ExtendedShortRecord header = new ExtendedShortRecord();
        header.setSize(12);
        header.setWidth((short) 1);
        header.setHeight((short) 1);
        header.setPlanes((short) 1);
        header.setBitCount((short) 24);
        Frame pic = new Frame();
        pic.setHeader(header);
        pic.setPayload(new byte[] { 1, 2, 3, 0 });

        ByteBuffer2 out = new ByteBuffer2();
        // Offsets run 8 bytes ahead of the stream position: the header at 8, the bits at 8 + 12.
        DibRecord.writeDib(new BinaryWriter(out), pic, 8, 20);

        byte[] written = out.toArray();
        assertEquals(16, written.length);
        assertEquals(24, written[10]);
        assertArrayEquals(new byte[] { 1, 2, 3, 0 }, Arrays.copyOfRange(written, 12, 16));
    }
}
