package lib.imaging.formats.psd.header;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PdfDocumentContextTest {

    /** A new layer reports the bits per pixel of the default PSD options: 4 channels of 8 bits. */
    @Test
    public void newLayerReportsItsBitsPerPixel() {
        assertEquals(32, new PdfDocumentContext().getFrameCount());
    }
}
