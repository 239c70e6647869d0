package app.webp.encode;

import static org.junit.Assert.assertEquals;

import app.codec.bitstream.WebpHeader;
import app.image.frame.ImageFrame;
import app.io.streams.ByteBuffer2;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AnimationWriterTest {

    /** An opaque frame that disposes to the background gets flags 3: no blending and dispose. */
    @Test
    public void frameFlagsHoldBlendingAndDisposal() {
        ImageFrame frame = new ImageFrame();
        frame.loadPixels(new int[]{0xFF204060}, 1, 1);
        frame.setMirrored(true);
        WebpHeader header = new WebpHeader();
        header.setLosslessFlag(true);
        ByteBuffer2 out = new ByteBuffer2();
        new AnimationWriter(out).writeFrames(new ImageFrame[]{frame}, header);

        byte[] data = out.toByteArray();
        int anmf = new String(data, StandardCharsets.ISO_8859_1).indexOf("ANMF");
        // tag, size, then x, y, width, height and duration of three bytes each
        assertEquals(3, data[anmf + 8 + 15]);
    }
}
