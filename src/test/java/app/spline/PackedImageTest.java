package app.spline;

import static org.junit.Assert.assertEquals;

import app.buffer.view.ByteCodec;

import org.junit.Test;

public class PackedImageTest {

    /** A 1x1 pattern with an alpha plane (plane 3): every plane record counts in the kept data. */
    @Test
    public void alphaPlaneRecordIsSkipped() {
        byte[] data = new byte[213];
        putInt(data, 16, 1);
        putInt(data, 20, 1);
        // Planes 0 to 3 hold one byte each (23 header bytes + 1), plane 4 is empty.
        for (int offset = 28; offset < 156; offset += 32) {
            putInt(data, offset + 4, 24);
            putInt(data, offset + 20, 1);
            putInt(data, offset + 24, 1);
        }

        assertEquals(213, new PackedImage(data).getDataLength());
    }

    private static void putInt(byte[] data, int offset, int value) {
        System.arraycopy(ByteCodec.intToBytes(value), 0, data, offset, 4);
    }
}
