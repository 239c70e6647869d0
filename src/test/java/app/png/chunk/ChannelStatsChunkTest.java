package app.png.chunk;

import app.codec.frame.BigEndianStream;
import app.files.stream.ByteArrayStream;
import app.image.chunks.ChunkReader;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;

import static org.junit.Assert.*;

public class ChannelStatsChunkTest {
    /** A cHRM chunk read from a PNG writes back the same eight values, in the same order. */
    @Test
    public void readChunkWritesBackItsPoints() {
        ByteBuffer data = ByteBuffer.allocate(44).putInt(32).putInt('c' << 24 | 'H' << 16 | 'R' << 8 | 'M');
        for (int v : new int[] {31270, 32900, 64000, 33000, 30000, 60000, 15000, 6000}) data.putInt(v);
        BigEndianStream in = new BigEndianStream(new ByteArrayStream(data.array()));
        Chunk chunk = ChunkReader.readChunk(in).parse(in, null);
        ByteArrayStream written = new ByteArrayStream();
        chunk.writeTo(new BigEndianStream(written));
        assertArrayEquals(Arrays.copyOf(data.array(), 40), Arrays.copyOf(written.toArray(), 40));
    }
}
