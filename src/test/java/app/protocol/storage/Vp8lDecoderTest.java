package app.protocol.storage;

import static org.junit.Assert.assertEquals;

import app.codec.bitstream.WebpHeader;
import app.image.frame.ImageFrame;
import app.io.streams.ByteBuffer2;

import org.junit.Test;

public class Vp8lDecoderTest {

    /** Vertical filtering adds the alpha of the pixel above, one stride back. */
    @Test
    public void verticalFilterAddsPixelAbove() {
        WebpHeader header = new WebpHeader() {
            @Override
            public int getCompression() { return 0; }

            @Override
            public int getFiltering() { return 2; }
        };
        ImageFrame frame = new ImageFrame();
        frame.allocate(2, 2, 1);
        new Vp8lDecoder(new ByteBuffer2(new byte[] {10, 20, 1, 1}), header).applyTransforms(frame);

        int stride = frame.getStrides()[3];
        assertEquals(31, frame.getPlanes()[3][stride + 1] & 255);
    }
}
