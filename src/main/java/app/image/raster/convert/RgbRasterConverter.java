/*
 * Plugs three-byte RGB into the base write pipeline. Pixels are split into their low three bytes
 * and the converter model is rgb24. Write runs only for streams that StreamUtils.isValid accepts,
 * and unpacking keeps each pixel's own alpha.
 */
package app.image.raster.convert;

import app.buffer.view.StreamUtils;
import app.io.streams.AsyncStream;
import lib.common.geometry.ColorModel2;

public class RgbRasterConverter extends AbstractRasterConverter {

    @Override
    protected final byte[] toBytes(int[] pixels) {
        byte[] bytes = new byte[pixels.length * ColorModel2.rgb24().getChannelCount()];
        int i = 0;
        int l = pixels.length;
        
        while (i < l) {
            bytes[i * 3 + 0] = (byte) (pixels[i] >> 16);
            bytes[i * 3 + 1] = (byte) (pixels[i] >> 8);
            bytes[i * 3 + 2] = (byte) (pixels[i]);
            ++i;
        }

        return bytes;
    }

    @Override
    protected final boolean isSupported(AsyncStream s) {
        return StreamUtils.isValid(s);
    }

    @Override
    protected final ColorModel2 pixelModel() {
        return ColorModel2.rgb24();
    }

    /**
     * Convert packed bytes to pixel data.
     * 
     * @param pixels Pixel data.
     * @param unpacked Packed bytes.
     * @param n Count of bytes per pixel.
     */
    @Override
    protected final void unpackPixels(int[] pixels, byte[] unpacked, int n) {
        for (int i = 0; i < pixels.length; ++i) {
            int offset = i * n;
            // Keeps the top byte of the old pixel and reads only the first three of the n unpacked
            // bytes. Pixel 0x80112233 with bytes AA, BB, CC becomes 0x80AABBCC.
            pixels[i] =
                    (pixels[i] >>> 24 << 24) |
                    ((unpacked[offset + 0] & 0xFF) << 16) |
                    ((unpacked[offset + 1] & 0xFF) << 8) |
                    ((unpacked[offset + 2] & 0xFF));
        }        
    }
}
