package app.drawing.records;

import static org.junit.Assert.assertArrayEquals;

import lib.common.internal.colormap.ByteCodec;
import org.junit.Test;

public class ClipImageTagTest {

    /** A record with a 1x1 bitmap, written after another record, reads back with the same bitmap. */
    @Test
    public void keepsTheBitmapWhenWrittenAfterAnotherRecord() throws Exception {
        // 8-byte header, 92 fixed bytes, a 40-byte bitmap header and 4 bytes of bits
        byte[] record = new byte[144];
        ByteCodec.writeInt(record, 84, 100);
        ByteCodec.writeInt(record, 88, 40);
        ByteCodec.writeInt(record, 92, 140);
        ByteCodec.writeInt(record, 96, 4);
        ByteCodec.writeInt(record, 100, 40);
        ByteCodec.writeInt(record, 104, 1);
        ByteCodec.writeInt(record, 108, 1);
        record[112] = 1;
        record[114] = 24;
        record[140] = 0x11;
        record[141] = 0x22;
        record[142] = 0x33;
        ClipImageTag tag = new ClipImageTag();
        tag.read(record, 8, 136);

        // the record starts 200 bytes into the buffer
        byte[] buffer = new byte[344];
        tag.write(buffer, 208);
        ClipImageTag moved = new ClipImageTag();
        moved.read(buffer, 208, 136);

        byte[] written = new byte[144];
        moved.write(written, 8);
        assertArrayEquals(record, written);
    }
}
