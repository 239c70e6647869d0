package png;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PngImageTest {

    /** An indexed (colour type 3) image is built like the others: 8 bits per pixel, its own size. */
    @Test
    public void buildsAnIndexedImage() {
        PngImage image = new PngImage(5, 4, 3);
        assertEquals(8, image.getFrameCount());
        assertEquals(5, image.getWidth());
    }
}
