package app.image.raster.convert;

import app.image.convert.ConverterRegistry;
import app.image.convert.CustomColorConverter;
import app.exceptions.ArgumentNullException;
import app.buffer.BufferWriter;
import app.geom2.IccProfiles;
import app.buffer.view.StreamPool;
import app.io.streams.AsyncStream;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lombok.SneakyThrows;

/**
 * Converts packed pixels in place. The pixel model is converted to RGB through the given profile
 * and sRGB, then to the default model, and the result is written back. Subclasses supply the
 * model, the byte layout and the stream check.
 */
abstract class AbstractRasterConverter implements BufferWriter {

    /**
     * Convert packed bytes to pixel data.
     * 
     * @param pixels Pixel data.
     * @param unpacked Packed bytes.
     * @param n Count of bytes per pixel.
     */
    protected void unpackPixels(int[] pixels, byte[] unpacked, int n) {
        // Convert pixels.
        for (int i = 0; i < pixels.length; ++i) {
            // Each pixel reads n bytes, and n must be at least 4. Byte 3 becomes the top byte and
            // bytes 0 to 2 the lower three, so {0x11, 0x22, 0x33, 0x44} gives 0x44112233.
            int offset = i * n;

            pixels[i] =
                    ((unpacked[offset + 3] & 0xFF) << 24) |
                    ((unpacked[offset + 0] & 0xFF) << 16) |
                    ((unpacked[offset + 1] & 0xFF) << 8) |
                    ((unpacked[offset + 2] & 0xFF));
        }
    }

    /**
     * Converts pixel data in place using the given color profile.
     * 
     * @param pixels Pixel data.
     * @param bounds Target area.
     * @param s Color profile stream.
     * @param sourceAlpha Alpha channel type.
     */
    @Override
    @SneakyThrows
    public void write(int[] pixels, IntRectangle bounds, AsyncStream s, PaintAttributes sourceAlpha) {
        // A missing or unsupported profile leaves the pixels unchanged. This check runs before the
        // null check on pixels.
        if (s == null || !isSupported(s)) {
            return;
        }

        if (pixels == null) {
            throw new ArgumentNullException("imageBitmap");
        }

        final var sRGB = IccProfiles.loadCmyk().getStream();
        var cmyk = toBytes(pixels);
        // Intermediate RGB buffer with three bytes per pixel.
        var s1 = new byte[pixels.length * ColorModel2.rgb24().getChannelCount()];

        // Convert from the pixel model to RGB.
        var cc = new CustomColorConverter();
        OffsetStream s2 = null;
        OffsetStream s3 = null;
        Object opacityMask = sourceAlpha != null ? sourceAlpha.getValue() : null;

        cc.initialize(
                bounds.getWidth(), bounds.getHeight(),
                bounds.getWidth() * pixelModel().getChannelCount(),
                null,
                pixelModel(),
                bounds.copy(),
                null,
                ColorModel2.rgb24(),
                bounds.getWidth() * ColorModel2.rgb24().getChannelCount(), 0, null, null, 0, opacityMask);

        // Both wrapped streams go back to the pool even when configuration or conversion throws.
        try {
            s2 = new OffsetStream(s);
            s3 = new OffsetStream(sRGB);
            cc.configure(s2, s3, ColorModel2.sameModel(pixelModel(), ColorModel2.cmyk()), true);
            cc.convertPacked(bounds.copy(), cmyk, 0, s1, 0);
        } finally {
            StreamPool.release(s2);
            StreamPool.release(s3);
        }

        // Create decoder.
        var drawable = ConverterRegistry.createConverter(
                bounds.getWidth(), bounds.getHeight(),
                bounds.getWidth() * ColorModel2.rgb24().getChannelCount(),
                null,
                ColorModel2.rgb24(),
                bounds.copy(),
                null,
                ColorModel2.defaultModel(),
                ColorModel2.defaultModel().getChannelCount() * bounds.getWidth(), 0, null, null, 0, opacityMask);

        // The input byte array is replaced by an output buffer sized for the default model.
        int n = ColorModel2.defaultModel().getChannelCount();
        cmyk = new byte[pixels.length * n];

        // Get raw data.
        drawable.convertPacked(bounds, s1, 0, cmyk, 0);
        // Convert pixels.
        unpackPixels(pixels, cmyk, n);
    }

    /**
     * Convert pixels data to data with pixel components.
     *
     *
     * @param pixels Source pixels.
     *
     * @return Pixel components.
     */
    protected abstract byte[] toBytes(int[] pixels);

    /**
     * Gets the pixel model used by the converter.
     */
    protected abstract ColorModel2 pixelModel();

    /**
     * Gets a value indicating whether the stream is supported.
     */
    protected abstract boolean isSupported(AsyncStream s);
}
