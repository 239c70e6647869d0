/*
 * Decodes CMYK rasters, and flattens CMYKA rasters onto a fallback color. The constructor turns
 * the field set's metadata RGB color into a CMYK byte quadruple once. decodeBytes then either
 * takes the input array as the buffer or composites each five-byte pixel over that color, and
 * finally sets bufferPos to the buffer length.
 */
package app.image.raster.convert;

import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler.RasterDecoder;
import app.exceptions.NotImplementedException;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import codec.model.TiffFieldSet;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;

/// Represents CMYK and CMYKA raster converter.
public class CmykRasterConverter extends RasterDecoder {

    private final byte[] fallbackColor;
    private final ImageSettings sourceType;

    /// Initializes a new instance of [CmykRasterConverter] class.
    ///
    /// [tiffField] - Source field with image parameters.
    /// [width] - Raster width.
    /// [height] - Raster height.
    /// [bitsPerSample] - Sample depth in bits.
    /// [sourceType] - Type of source components.
    public CmykRasterConverter(
            TiffFieldSet tiffField,
            int width,
            int height,
            int bitsPerSample,
            ImageSettings sourceType) {
        super(
                tiffField,
                width,
                height,
                bitsPerSample,
                (sourceType != null) ? sourceType.getShader().getTotalBits() : 4);

        this.sourceType = sourceType;
        var fallbackColor = tiffField.getMetadataSettings();
        // Standard RGB-to-CMYK step: each ink is one minus its channel, and k is the smallest of
        // the three.
        double c = 1 - ((fallbackColor.getRed() & 0xFF) / (double) 255);
        double m = 1 - ((fallbackColor.getGreen() & 0xFF) / (double) 255);
        double y = 1 - ((fallbackColor.getBlue() & 0xFF) / (double) 255);
        double k = Maths.minDouble(Maths.minDouble(c, m), y);

        // Near black, 1 − k is almost zero, so the inks are set to zero instead of divided. RGB
        // 0,0,0 ends as 0,0,0,255, while 255,0,0 gives 0,255,255,0.
        if (Maths.absDouble(k - 1) < 1E-3) {
            c = 0;
            m = 0;
            y = 0;
        } else {
            c = (c - k) / (1 - k);
            m = (m - k) / (1 - k);
            y = (y - k) / (1 - k);
        }

        c = Maths.maxDouble(0, Maths.minDouble(255, c * 255));
        m = Maths.maxDouble(0, Maths.minDouble(255, m * 255));
        y = Maths.maxDouble(0, Maths.minDouble(255, y * 255));
        k = Maths.maxDouble(0, Maths.minDouble(255, k * 255));

        this.fallbackColor = new byte[] {
                TypeUtil.toByte(c),
                TypeUtil.toByte(m),
                TypeUtil.toByte(y),
                TypeUtil.toByte(k)};
    }

    @Override
    protected final void writeSamples(int[] cmyk, int offset, int length) {
        throw new NotImplementedException();
    }

    /**
     * Performs a conversion of source bytes with color data into bytes
     * with color components.
     * 
     * @param bytes Source bytes with color data.
     */
    @Override
    protected final void decodeBytes(byte[] bytes) {
        // Plain CMYK, or no source type, uses the given array itself as the buffer, without
        // copying.
        if (sourceType == null || ColorModel2.sameModel(sourceType.getShader(), ColorModel2.cmyk())) {
            buffer = bytes;
        } else if (ColorModel2.sameModel(sourceType.getShader(), ColorModel2.cmyk5())) {
            int pos = 0;
            int i = 0;
            // Each five-byte pixel shrinks to four, so 50 input bytes give 40. The input length
            // must be a multiple of five, or bytes[i + 4] runs past the end.
            buffer = new byte[(bytes.length / 5) << 2];
            byte c_;
            byte m_;
            byte y_;
            byte k_;
            byte a_;

            while (i < bytes.length) {
                a_ = bytes[i + 4];
                c_ = bytes[i + 0];
                m_ = bytes[i + 1];
                y_ = bytes[i + 2];
                k_ = bytes[i + 3];

                // Byte -1 is alpha 255, fully opaque, so the inks pass through unchanged. Alpha 0
                // takes the fallback color.
                if (a_ == -1) {
                    buffer[pos++] = c_;
                    buffer[pos++] = m_;
                    buffer[pos++] = y_;
                    buffer[pos++] = k_;
                } else if (a_ == 0) {
                    buffer[pos++] = this.fallbackColor[0];
                    buffer[pos++] = this.fallbackColor[1];
                    buffer[pos++] = this.fallbackColor[2];
                    buffer[pos++] = this.fallbackColor[3];
                } else {
                    int a = a_ & 0xFF;
                    double factor = (double) a / (double) 255;
                    // ~a & 0xFF equals 255 − a, so the two weights sum to 1. With alpha 128 and c
                    // 200 over a fallback of 0, c becomes 200 × 128 / 255 ≈ 100.4.
                    double f2 = (~a & 0xFF) / (double) 255;

                    buffer[pos++] = TypeUtil.toByte(((c_ & 0xFF) * factor) + ((this.fallbackColor[0] & 0xFF) * f2));
                    buffer[pos++] = TypeUtil.toByte(((m_ & 0xFF) * factor) + ((this.fallbackColor[1] & 0xFF) * f2));
                    buffer[pos++] = TypeUtil.toByte(((y_ & 0xFF) * factor) + ((this.fallbackColor[2] & 0xFF) * f2));
                    buffer[pos++] = TypeUtil.toByte(((k_ & 0xFF) * factor) + ((this.fallbackColor[3] & 0xFF) * f2));
                }

                i += 5;
            }
        }

        bufferPos = this.buffer.length;
    }
}
