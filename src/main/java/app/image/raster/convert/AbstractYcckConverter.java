/*
 * Builds the nine-slice lookup table that YCCK subclasses of RasterDecoder read for a luma and
 * chroma weighting in 16.16 fixed point. The luma weights default to 0.299, 0.587 and 0.114 and
 * take the TIFF YCbCr coefficients when there are exactly three. Any other count throws KeyError.
 */
package app.image.raster.convert;

import app.errors.KeyError;
import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler.RasterDecoder;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.SystemStrings;
import codec.model.TiffFieldSet;

/// Represents base class for YCCK converts.
public abstract class AbstractYcckConverter extends RasterDecoder {

    private double lumaRed = 0.299;
    private double lumaGreen = 0.587;
    private double lumaBlue = 0.114;
    /**
     * Filled by the constructor. Entry i of slice s sits at index i + 256 × s.
     */
    protected int[] lookupTable;

    protected AbstractYcckConverter(
            int width,
            int height,
            int bitsPerSample,
            int elementsPerPixel,
            TiffFieldSet tiffField) {
        super(
                tiffField,
                width,
                height,
                bitsPerSample,
                elementsPerPixel);

        var yCbCr = tiffField.getYCbCrCoefficients();
        double[] dYCbCr = null;
        
        if (yCbCr != null) {
            dYCbCr = new double[yCbCr.length];
            for (int i = 0; i < yCbCr.length; ++i) {
                dYCbCr[i] = yCbCr[i].toDouble();
            }
        }

        if (dYCbCr != null) {
            if (dYCbCr.length != 3) {
                throw new KeyError(
                        SystemStrings.formatString(
                                "Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.",
                                dYCbCr.length));
            }

            this.lumaRed = dYCbCr[0];
            this.lumaGreen = dYCbCr[1];
            this.lumaBlue = dYCbCr[2];
        }

        // Each divisor is 2 − 2 × weight, the chroma scale. With the default weights, cr2R_4 and
        // cb2B_4 both come out at 0.5, or 32768 in fixed point.
        double cb2R_4 = lumaRed / (2 - 2 * lumaBlue);
        double cb2G_4 = lumaGreen / (2 - 2 * lumaBlue);

        double cb2B_4 = (1 - lumaBlue) / (2 - 2 * lumaBlue);
        double cr2R_4 = (1 - lumaRed) / (2 - 2 * lumaRed);
        double cr2G_4 = lumaGreen / (2 - 2 * lumaRed);
        double cr2B_4 = lumaBlue / (2 - 2 * lumaRed);

        // Adding one entry from each slice group gives a sum per group: slices 0 to 2 give luma, 3
        // to 5 give Cr and 6 to 8 give Cb. The 8388608 term is 128 × 65536, the chroma midpoint,
        // so equal inputs give chroma 128.
        final int[] t = this.lookupTable = new int[256 * 9];

        for (int i = 0; i < 256; ++i) {
            t[i + 0 * 256] = i * toFixed(this.lumaRed);
            t[i + 1 * 256] = i * toFixed(this.lumaGreen);
            t[i + 2 * 256] = i * toFixed(this.lumaBlue);
            t[i + 3 * 256] = i * toFixed(cr2R_4);
            t[i + 4 * 256] = -i * toFixed(cr2G_4);
            t[i + 5 * 256] = (8388608 - i * toFixed(cr2B_4));
            t[i + 6 * 256] = -i * toFixed(cb2R_4);
            t[i + 7 * 256] = -i * toFixed(cb2G_4);
            t[i + 8 * 256] = i * toFixed(cb2B_4) + 8388608;
        }
    }

    /// Converts a value to a fixed point 32 bite value.
    ///
    /// [x] - The value.
    private static int toFixed(double x) {
        return TypeUtil.toInt((x * 65536.0) + 0.5);
    }
}
