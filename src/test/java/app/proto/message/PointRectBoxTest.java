package app.proto.message;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

public class PointRectBoxTest
{
    /** A bit-block record with a four-byte raster operation is written back as it was read. */
    @Test
    public void keepsTheFourByteRasterOperation() throws Exception
    {
        byte[] record = {
            0x20, 0, (byte) 0xCC, 0,            // SRCCOPY
            1, 0, 2, 0, 2, 0, 2, 0, 3, 0, 4, 0, // y, x, height, width, y, x
            0, 0, 2, 0, 2, 0, 6, 0, 1, 24,      // bitmap: 2 x 2, 6 bytes a row, 24 bits
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12
        };
        PointRectBox box = new PointRectBox();
        box.readFrom(record, 0, record.length);
        byte[] written = new byte[record.length];
        assertEquals(record.length, box.fillBuffer(written, 0));
        assertArrayEquals(Arrays.copyOf(record, 16), Arrays.copyOf(written, 16));
    }
}
