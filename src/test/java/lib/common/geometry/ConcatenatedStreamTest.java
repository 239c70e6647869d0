package lib.common.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import app.io.streams.ByteBuffer2;
import org.junit.Test;

public class ConcatenatedStreamTest {

    /** After an insert, a read asking for more than is left returns the bytes that remain. */
    @Test
    public void readPastTheEndReturnsTheRemainingBytes() {
        ConcatenatedStream stream = new ConcatenatedStream(
                new OffsetStream(new ByteBuffer2(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}), true), true);
        stream.insertStream(6, new OffsetStream(new ByteBuffer2(new byte[] {20, 21, 22, 23}), true), true);
        stream.seekTo(0);

        byte[] buffer = new byte[32];
        assertEquals(14, stream.read(buffer, 0, buffer.length));
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 20, 21, 22, 23, 6, 7, 8, 9}, Arrays.copyOf(buffer, 14));
    }
}
