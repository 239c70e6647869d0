package lib.common.geometry;

import static org.junit.Assert.assertSame;

import app.buffer.view.RefCountedStream;
import app.buffer.view.StreamPool;
import app.io.streams.ByteBuffer2;
import app.pattern.stream.StreamSource;
import codec.model.ColorFlags;
import org.junit.Test;

public class AbstractImageOptionsTest {

    /** Disposing a copy leaves the original's pooled stream in the pool. */
    @Test
    public void disposingACopyKeepsTheOriginalsPooledStream() {
        ByteBuffer2 data = new ByteBuffer2();
        StreamSource paint = new StreamSource(data, false);
        ColorFlags options = new ColorFlags();
        options.setPaint(paint);
        RefCountedStream pooled = (RefCountedStream) paint.getSink();

        options.copy().dispose();

        assertSame(pooled, StreamPool.getInstance().find(data));
    }
}
