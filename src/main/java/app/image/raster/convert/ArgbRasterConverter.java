/*
 * Feeds packed 32-bit pixels to the base write pipeline as four-channel data under the CMYK model.
 * It converts only when StreamUtils.isSimple accepts the profile stream.
 */
package app.image.raster.convert;

import app.buffer.view.StreamUtils;
import app.io.streams.AsyncStream;
import lib.common.geometry.ColorModel2;

/// Provides ARGB raster convertor.
public class ArgbRasterConverter extends AbstractRasterConverter {

    @Override
    protected final byte[] toBytes(int[] pixels) {
        byte[] bytes = new byte[pixels.length * ColorModel2.cmyk().getChannelCount()];
        int i = 0;
        int l = pixels.length;
        
        while (i < l) {
            // Bytes go from high to low, so the pixel 0xFF102030 yields FF, 10, 20, 30.
            bytes[(i * 4) + 0] = (byte) (pixels[i] >>> 24);
            bytes[(i * 4) + 1] = (byte) (pixels[i] >> 16);
            bytes[(i * 4) + 2] = (byte) (pixels[i] >> 8);
            bytes[(i * 4) + 3] = (byte) (pixels[i]);
            ++i;
        }

        return bytes;
    }

    @Override
    protected final boolean isSupported(AsyncStream s) {
        return StreamUtils.isSimple(s);
    }

    @Override
    protected final ColorModel2 pixelModel() {
        return ColorModel2.cmyk();
    }
}
