package app.format;

import app.exceptions.ArgumentNullException;
import codec.model.TiffFieldSet;

public final class ImageFormatDetector
{
    /**
     * Returns 1 for a bitonal, 2 for a grayscale, 3 for an indexed and 4 for an RGB image, 0 otherwise.
     */
    public static int detectFormat(final TiffFieldSet options)
    {
        // A null argument fails here with an ArgumentNullException naming "options", before any
        // getter is called.
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        // Only storage mode 0 is recognized
        if (options.getStorageMode() != 0)
        {
            return 0;
        }
        final int photometricInterpretation = options.getPhotometricInterpretation();
        final int compression = options.getCompression();
        final int[] bitsPerSample = options.getBitsPerSample();

        // The checks run in this order, so a one-bit gray image is always reported as bitonal.
        // Compression 2 is accepted only here, for one-bit images.
        if ((photometricInterpretation == 0 || photometricInterpretation == 1 /* WhiteIsZero || BlackIsZero */) &&
                (compression == 1 || compression == 32773 || compression == 2 /* NoCompression || PackBits || CCITTModifiedHuffmanRL */) &&
                (bitsPerSample.length == 1 && ((bitsPerSample[0] & 0xFFFF) == 1)))
        {
            // 1 bit per pixel bitonal image
            return 1;
        }
        if ((photometricInterpretation == 0 || photometricInterpretation == 1 /* WhiteIsZero || BlackIsZero */) &&
                (compression == 1 || compression == 32773 /* NoCompression || PackBits */) &&
                bitsPerSample.length == 1 &&
                ((bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8))
        {
            // 4 or 8 bit per pixel grayscale image
            return 2;
        }
        if ((photometricInterpretation == 3 /* PaletteColor */) &&
                (compression == 1 || compression == 32773 /* NoCompression || PackBits */) &&
                bitsPerSample.length == 1 &&
                ((bitsPerSample[0] & 0xFFFF) == 4 || (bitsPerSample[0] & 0xFFFF) == 8))
        {
            // 4 or 8 bit per pixel indexed image
            return 3;
        }
        // Extra samples beyond the first three are allowed, but only with no color map and a
        // low-16-bit samples-per-pixel of at least 3.
        if (photometricInterpretation == 2 /* RGB */ &&
                (compression == 1 || compression == 32773 /* NoCompression || PackBits */) &&
                bitsPerSample.length >= 3 &&
                (bitsPerSample[0] & 0xFFFF) == 8 &&
                (bitsPerSample[1] & 0xFFFF) == 8 &&
                (bitsPerSample[2] & 0xFFFF) == 8 &&
                (options.getSamplesPerPixel() & 0xffff) >= 3 &&
                (options.getColorMap() == null))
        {
            // RGB color image
            return 4;
        }

        // Other storage modes, compressions, bit depths and photometric values all give 0.
        return 0;
    }
}
