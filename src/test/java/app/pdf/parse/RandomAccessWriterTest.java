package app.pdf.parse;

import static org.junit.Assert.assertEquals;

import app.files.stream.ByteArrayStream;
import org.junit.Test;

public class RandomAccessWriterTest {

    @Test
    public void positionFollowsSeekBack() {
        RandomAccessWriter writer = new RandomAccessWriter(new ByteArrayStream());
        writer.writeString("%PDF-1.4");
        writer.seek(1, 0);
        assertEquals(1, writer.getPosition());
    }
}
