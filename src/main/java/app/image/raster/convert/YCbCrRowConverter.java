package app.image.raster.convert;

import codec.model.TiffFieldSet;
import lib.common.geometry.IntRectangle;

/// Converts YCbCr samples (photometric 6), one Y, Cb and Cr a pixel as the subsamplers leave them,
/// into RGB pixels. An extra sample after them is alpha when ExtraSamples names it.
public final class YCbCrRowConverter extends AbstractYCbCrConverter {

    private final boolean hasAlpha;

    public YCbCrRowConverter(int width, int height, IntRectangle bounds, TiffFieldSet tiffTags) {
        super(width, height, tiffTags.getBitsPerSample()[0] & 0xFFFF, bounds, tiffTags);
        int samplesPerPixel = Math.max(tiffTags.getBitsPerSample().length, tiffTags.getSamplesPerPixel() & 0xFFFF);
        this.hasAlpha = samplesPerPixel > 3 && tiffTags.getExtraSamples() != 0;
    }

    private int channel8(int[] samples, int index) {
        return scale16(samples[index], layout[index][0]) >>> 8;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }

    @Override
    protected long toArgb64(int[] samples) {
        int y = channel8(samples, 0);
        int cb = channel8(samples, 1);
        int cr = channel8(samples, 2);
        int r = clamp((t[y] + t[cr + 3 * 256]) >> 16);
        int g = clamp((t[y + 256] + t[cb + 4 * 256] + t[cr + 5 * 256]) >> 16);
        int b = clamp((t[y + 2 * 256] + t[cb + 6 * 256]) >> 16);
        int alpha = hasAlpha ? scale16(samples[3], layout[3][0]) : 0xFFFF;
        return pack64(alpha, r * 257, g * 257, b * 257);
    }
}
