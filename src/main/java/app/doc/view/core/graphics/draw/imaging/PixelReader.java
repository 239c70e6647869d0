package app.doc.view.core.graphics.draw.imaging;

import app.dex.io.BinaryReader;

/**
 * Reads the pixel data that follows a metafile bitmap record.
 */
public final class PixelReader {

    private PixelReader() {
    }

    /**
     * Reads count bytes of bitmap data from the reader's current position.
     */
    public static byte[] readBytes(BinaryReader reader, int count) {
        return reader.readBytes(count);
    }
}
