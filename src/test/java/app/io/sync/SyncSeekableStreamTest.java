package app.io.sync;

import static org.junit.Assert.assertEquals;

import app.io.streams.ByteBuffer2;
import org.junit.Test;

public class SyncSeekableStreamTest {

    /** A negative offset from the end lands before the end, and the next read starts there. */
    @Test
    public void seekFromEndMovesBackByTheOffset() {
        SyncSeekableStream stream = new SyncSeekableStream(new ByteBuffer2(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}));

        assertEquals(8, stream.seek(-2, 2));
        byte[] buffer = new byte[1];
        stream.read(buffer, 0, 1);
        assertEquals(8, buffer[0]);
    }
}
