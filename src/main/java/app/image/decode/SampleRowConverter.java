package app.image.decode;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ColorUtils;
import app.errors.KeyError;
import codec.model.TiffFieldSet;

/**
 * Converts grey (photometric 0 and 1, and the transparency mask 4), palette (3), RGB (2) and CMYK
 * (5) samples into pixels. An extra sample after the colour samples is alpha when ExtraSamples
 * names it. CMYK stays packed as C, M, Y and K bytes when the directory's ICC profile converts it
 * afterwards (see Dispatcher).
 */
public final class SampleRowConverter extends AbstractRowConverter {

    private final int photometric;
    private final int[] palette;
    private final int alphaIndex;
    private final boolean rawCmyk;

    public SampleRowConverter(int width, int height, IntRectangle bounds, TiffFieldSet fields, boolean wide) {
        super(width, height, fields.getBitsPerSample()[0] & 0xFFFF, bounds);
        this.photometric = fields.getPhotometricInterpretation();
        int colorSamples;
        switch (photometric) {
            case 0:
            case 1:
            case 4:
                colorSamples = 1;
                this.palette = null;
                break;
            case 3: {
                colorSamples = 1;
                ShapePath transform = fields.getTransform();
                if (transform == null) {
                    throw new KeyError("The palette is not defined for palettized tiff image.");
                }
                this.palette = transform.getTypes();
                break;
            }
            case 2:
                colorSamples = 3;
                this.palette = null;
                break;
            case 5:
                colorSamples = 4;
                this.palette = null;
                break;
            default:
                throw new KeyError(SystemStrings.formatString("Unsupported photometric interpretation {0}.", photometric));
        }
        int samplesPerPixel = Math.max(fields.getBitsPerSample().length, fields.getSamplesPerPixel() & 0xFFFF);
        this.alphaIndex = samplesPerPixel > colorSamples && fields.getExtraSamples() != 0 ? colorSamples : -1;
        this.rawCmyk = photometric == 5 && !wide && fields.getICCProfile() != null && fields.getInkNames() == null;
    }

    private int channel(int[] samples, int index) {
        return scale16(samples[index], layout[index][0]);
    }

    @Override
    protected long toArgb64(int[] samples) {
        int alpha = alphaIndex < 0 ? 0xFFFF : channel(samples, alphaIndex);
        switch (photometric) {
            case 0: {
                int grey = 0xFFFF - channel(samples, 0);
                return pack64(alpha, grey, grey, grey);
            }
            case 3: {
                int entry = palette[Math.min(samples[0], palette.length - 1)];
                return ColorUtils.expandArgb(entry);
            }
            case 2:
                return pack64(alpha, channel(samples, 0), channel(samples, 1), channel(samples, 2));
            case 5: {
                int c = channel(samples, 0);
                int m = channel(samples, 1);
                int y = channel(samples, 2);
                int k = channel(samples, 3);
                if (rawCmyk) {
                    return pack64(c, m, y, k);
                }
                int white = 0xFFFF - k;
                return pack64(alpha, (int) ((0xFFFFL - c) * white / 0xFFFF), (int) ((0xFFFFL - m) * white / 0xFFFF),
                        (int) ((0xFFFFL - y) * white / 0xFFFF));
            }
            default: {
                int grey = channel(samples, 0);
                return pack64(alpha, grey, grey, grey);
            }
        }
    }
}
