package app.image.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ImageFrameTest {

    /** Rows sit at the padded stride, so an opaque frame stays opaque and reads back as loaded. */
    @Test
    public void loadedPixelsReadBackFromPaddedRows() {
        int[] argb = {0xFF102030, 0xFF405060, 0xFF708090, 0xFFA0B0C0};
        ImageFrame frame = new ImageFrame();
        frame.loadPixels(argb.clone(), 2, 2);
        assertFalse(frame.hasTransparency());
        assertArrayEquals(argb, frame.decodePixels());
    }
}
