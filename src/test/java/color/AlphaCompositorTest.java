package color;

import static org.junit.Assert.assertArrayEquals;

import lib.common.geometry.IntRectangle;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import org.junit.Test;

public class AlphaCompositorTest {

    /** The first layer's pixels land at their own x, five bytes a pixel, with alpha 0xFF added. */
    @Test
    public void firstLayerIsCopiedAtItsPixelOffset() {
        PdfDocumentContext layer = new PdfDocumentContext();
        layer.setChannels(new psd.header.PsdHeader[4]);
        AlphaCompositor compositor = new AlphaCompositor(new IntRectangle(0, 0, 2, 1));
        compositor.setColorSpace(layer);

        compositor.decodeRow(new IntRectangle(1, 0, 1, 1), new byte[]{1, 2, 3, 4}, null, null);

        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 1, 2, 3, 4, (byte) 0xFF}, compositor.getPixels());
    }
}
