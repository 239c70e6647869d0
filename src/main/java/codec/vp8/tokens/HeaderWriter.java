package codec.vp8.tokens;

import app.image.frame.ImageFrame;
import app.webp.encode.EncoderConfig;

/**
 * Builds the payload of the ALPH chunk: one header byte (no preprocessing, no filtering, no
 * compression) followed by the alpha plane, one byte a pixel, row by row.
 */
public class HeaderWriter {

    /**
     * Does nothing without alpha. Otherwise replaces data[0] with the ALPH payload and size[0]
     * with its length.
     */
    final void writeHeader(boolean hasAlpha, EncoderConfig config, ImageFrame picture, long[] size, byte[][] data) {
        if (!hasAlpha) {
            return;
        }
        final int width = picture.getWidth();
        final int height = picture.getHeight();
        final byte[] alpha = picture.getPlanes()[3];
        final int stride = picture.getStrides()[3];
        byte[] out = new byte[1 + width * height];
        out[0] = 0;
        for (int y = 0; y < height; y++) {
            System.arraycopy(alpha, y * stride, out, 1 + y * width, width);
        }
        data[0] = out;
        size[0] = out.length;
    }
}
