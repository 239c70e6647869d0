/*
 * Precomputes, once per instance, the integer table that subclasses use to turn YCbCr samples into
 * RGB with 16.16 fixed-point adds instead of floating-point math. The luma weights start at 0.299,
 * 0.587 and 0.114 and are replaced by the TIFF YCbCr coefficients when the field set has them. Any
 * count other than three throws KeyError.
 */
package app.image.raster.convert;

import app.errors.KeyError;
import app.image.decode.AbstractRowConverter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.SystemStrings;
import codec.model.TiffFieldSet;
import lib.common.geometry.IntRectangle;

/// Represents base class for YCbCr converts.
public abstract class AbstractYCbCrConverter extends AbstractRowConverter {

    private double lumaRed = 0.299;
    private double lumaGreen = 0.587;
    private double lumaBlue = 0.114;
    /**
     * Filled once by the constructor and read by subclasses. Entry i of slice s sits at index i +
     * 256 × s.
     */
    protected int[] t;

    protected AbstractYCbCrConverter(
            int width,
            int height,
            int bitsPerSample,
            IntRectangle bounds,
            TiffFieldSet tiffTags) {
        super(width, height, bitsPerSample, bounds.copy());
        
        var yCbCr = tiffTags.getYCbCrCoefficients();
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

        double cr2R = 2 - 2 * lumaRed;
        double cb2B = 2 - 2 * lumaBlue;
        // With the default weights, cb2B is 1.772, so cb2G is 1.772 × 0.114 / 0.587 ≈ 0.344 and
        // cr2G ≈ 0.714. Slices 4 and 5 store these negated.
        double cb2G = (cb2B * lumaBlue) / lumaGreen;
        double cr2G = (cr2R * lumaRed) / lumaGreen;
        double cb2ToInt= cb2B;

        // Slices 0 to 2 hold i scaled by 65536. Slices 3 to 6 hold chroma terms centred on 128
        // through i128, so index 128 contributes zero.
        t = new int[256 * 7];
        int i128 = -128;

        for (int i = 0; i < 256; ++i) {
            t[i + 0 * 256] = 65536 * i;
            t[i + 1 * 256] = 65536 * i;
            t[i + 2 * 256] = 65536 * i;
            t[i + 3 * 256] = toFixed(cr2R) * (i + i128);
            t[i + 4 * 256] = -toFixed(cb2G) * (i + i128);
            t[i + 5 * 256] = -toFixed(cr2G) * (i + i128);
            t[i + 6 * 256] = toFixed(cb2ToInt) * (i + i128);
        }
    }

    /**
     * Converts a value to a fixed point 32 bite value.
     *
     * @param x The value.
     *
     * @return Fixed point value.
     */
    private static int toFixed(double x) {
        // Scales by 65536 so that the low 16 bits carry the fraction. For 1.402 the scaled value
        // is about 91881.37 before the 0.5 offset is added.
        return TypeUtil.toInt(x * 65536.0 + 0.5);
    }
}
