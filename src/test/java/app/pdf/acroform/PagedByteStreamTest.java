package app.pdf.acroform;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PagedByteStreamTest {

    @Test
    public void readByteReturnsConsecutiveBytes() {
        PagedByteStream stream = new PagedByteStream(new byte[]{1, 2, 3});
        assertEquals(1, stream.readByte());
        assertEquals(2, stream.readByte());
        assertEquals(3, stream.readByte());
        assertEquals(-1, stream.readByte());
    }
}
