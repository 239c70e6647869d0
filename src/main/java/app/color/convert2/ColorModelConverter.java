/*
 * Turns a ValueEntry's packed value into a DrawColor, choosing the decoding by the entry's color
 * model code. convert splits the value into bytes and decodes grayscale, CMYK in 0–255 and percent
 * form, plain and inverted RGB, HSV, HSL, CIE Lab and YIQ. HSV and HSL share hueToColor, and Lab
 * goes through inverseLabF and gammaEncode. The class keeps no state between calls. Pantone and
 * unknown codes throw NotSupportedException.
 */
package app.color.convert2;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.NotSupportedException;
import app.graphics.text.DrawColor;
import app.geometry.core.Range;
import app.dex.util.access.TypeUtil;
import xmp.unit.ColorSpaceEnum;
import flags.FlagSet;
import app.pdf.model2.ValueEntry;

public class ColorModelConverter implements Converter<ValueEntry, DrawColor>
{
    /**
     * Inverts the CIE Lab companding by cubing t, and uses the linear segment when the cube is at
     * or below 0.008856; for example t = 1 cubes to 1 and is returned as is.
     */
    private static double inverseLabF(final double t)
    {
        double invf = t * t * t;
        if (invf > 0.008856)
        { return invf; }
        else
        { return (t - 16.0 / 116.0) / 7.787; }
    }

    // rgb1, r and rgb2 hold the red, green and blue parts
    private static DrawColor hueToColor(int hct, double chroma, double m)
    {
        // Hue is taken in degrees from the low 16 bits and cut into 60-degree sectors, with rgb2
        // first holding X = chroma·(1 − |(hue/60 mod 2) − 1|); hues of 300 and above, including
        // values past 360, take no branch and keep red = chroma, green 0, blue X. For example hue
        // 90 gives X = 0.5·chroma, so green = chroma, red = 0.5·chroma and blue 0, before m is
        // added and the result scaled to 0–255.
        int hue = hct & 0xFFFF;
        double r = 0.0;
        double rgb1 = chroma;
        double rgb2 = chroma * (1 - Maths.absDouble(hue / 60.0 % 2 - 1));
        if (hue < 60)
        { r = rgb2; rgb2 = 0.0; }
        else if (hue < 120)
        { r = rgb1; rgb1 = rgb2; rgb2 = 0.0; }
        else if (hue < 180)
        { r = rgb1; rgb1 = 0.0; }
        else if (hue < 240)
        { r = rgb2; rgb2 = rgb1; rgb1 = 0.0; }
        else if (hue < 300)
        { double temp = rgb1; rgb1 = rgb2; rgb2 = temp; }

        return DrawColor.fromRgb(
                TypeUtil.roundToInt((rgb1 + m) * 0xFF),
                TypeUtil.roundToInt((r + m) * 0xFF),
                TypeUtil.roundToInt((rgb2 + m) * 0xFF));
    }

    /**
     * Applies the sRGB transfer curve, a 12.92 slope up to 0.0031308 and 1.055·c^(1/2.4) − 0.055
     * above it, so c = 1 maps to 1.
     */
    private static double gammaEncode(double c)
    {
        if (c > 0.0031308)
        { return Maths.power(c, 0.41666666666666666667) * 1.055 - 0.055; }
        else
        { return c * 12.92; }
    }

    /**
    * Converts the entry's value, given in the entry's color model, to an RGB color.
    * @param value The value and color model to convert.
    */
    @Override
    public final DrawColor convert(ValueEntry value)
    {
        // Only b[0] through b[3] are read, and how the long lands in them is up to ByteConverter.
        byte[] b = ByteConverter.longToIntBytes(value.getValue());
        switch (value.getModel())
        {
            // Both grayscale codes copy b[0] into all three channels.
            case 0x8:
            case 0x9: /* grayscale */
                 int gr = b[0] & 0xFF;
                 return DrawColor.fromRgb(gr, gr, gr);
            case 0x3: /* cmyk */
                {
                    final byte c = b[0], m = b[1], y = b[2];
                    // Every channel becomes (255 − ink)·(255 − K)/255 with integer division; for
                    // example c = 128 and k = 64 give 127·191/255 = 95.
                    int scale = 0xFF - (b[3] & 0xFF);
                    return DrawColor.fromRgb(
                        (0xFF - (c & 0xFF)) * scale / 0xFF,
                        (0xFF - (m & 0xFF)) * scale / 0xFF,
                        (0xFF - (y & 0xFF)) * scale / 0xFF);
                }
            case 0x2: /* cmyk100 */
                {
                    final byte c = b[0], m = b[1], y = b[2];
                    // The same formula with 100 as full ink, where 10000 is the product of the two
                    // percent factors; all zeros give 100·100·255/10000 = 255.
                    int scale = 100 - (b[3] & 0xFF);
                    return DrawColor.fromRgb(
                        (100 - (c & 0xFF)) * scale * 0xFF / 10000,
                        (100 - (m & 0xFF)) * scale * 0xFF / 10000,
                        (100 - (y & 0xFF)) * scale * 0xFF / 10000);
                }
            case 0x4: /* rgb, inverted */
                return DrawColor.fromRgb(
                    0xFF - (b[0] & 0xFF),
                    0xFF - (b[1] & 0xFF),
                    0xFF - (b[2] & 0xFF));
            case 0x5: /* rgb, normal */
                return DrawColor.fromRgb(
                    b[0] & 0xFF,
                    b[1] & 0xFF,
                    b[2] & 0xFF);
            case 0x6: /* hsv */
                {
                    // The hue is the first two bytes as an unsigned short, chroma is saturation
                    // times value (b[2]·b[3]/255²), and m = value − chroma; S = V = 255 gives
                    // chroma 1 and m 0.
                    int h = ByteConverter.readUnsignedShort(b, 0);
                    double s = ((b[2] & 0xFF) * (b[3] & 0xFF)) / 255.0 / 255.0;
                    return hueToColor(h, s, ((b[3] & 0xFF) / 255.0) - s);
                }
            case 0x7: /* hsl */
                {
                    int h = ByteConverter.readUnsignedShort(b, 0);
                    // Chroma is (1 − |2L − 1|)·S, with L = b[2]/255 and S = b[3]/255, and m = L −
                    // chroma/2; L = 255 gives chroma 0 and m 1, which is white.
                    double s = (1.0 - Maths.absDouble(((b[2] & 0xFF) * 2) / 255.0 - 1.0)) * (b[3] & 0xFF) / 255.0;
                    return hueToColor(h, s, ((b[2] & 0xFF) / 255.0) - s / 2.0);
                }
            case 0xB: /* lab */
                {
                    // L is masked to 0–255, but a and set stay signed from −128 to 127; the
                    // inverse values are scaled by the D65 white point to XYZ and then multiplied
                    // by the matrix into linear sRGB.
                    final byte lb = b[0], a = b[1], set = b[2];
                    double fy = ((lb & 0xFF) + 16.0) / 116.0;
                    double fx = inverseLabF(fy + (a / 500.0)) * 95.047 / 100.0;
                    double fxy = inverseLabF(fy);
                    double fxyz = inverseLabF(fy - (set / 200.0)) * 108.883 / 100.0;
                    double r = gammaEncode(fx * +3.2406 + fxy * -1.5372 + fxyz * -0.4986) * 255.0;
                    double g = gammaEncode(fx * -0.9689 + fxy * +1.8758 + fxyz * +0.0415) * 255.0;
                    double intensity = gammaEncode(fx * +0.0557 + fxy * -0.2040 + fxyz * +1.0570) * 255.0;

                    // Results outside the gamut are clamped to the byte range before rounding.
                    Range r1 = Range.byteRange();
                    return DrawColor.fromRgb(
                        TypeUtil.roundToInt(r1.clamp(r)),
                        TypeUtil.roundToInt(r1.clamp(g)),
                        TypeUtil.roundToInt(r1.clamp(intensity)));
                }
            case 0xA: /* yiq */
                {
                    final byte y = b[0], u = b[1], v = b[2];
                    Range r1 = Range.byteRange();
                    Range r2 = Range.unitRange();
                    double uy = Range.remap(y & 0xFF, r1, r2);
                    double uu = Range.remap(u & 0xFF, r1, new Range(-0.5957, 0.5957));
                    double uv = Range.remap(v & 0xFF, r1, new Range(-0.5226, 0.5226));
                    double l = 0.956 * uu + uy + 0.619 * uv;
                    double r = uy - 0.272 * uu - 0.647 * uv;
                    double limit = uy - uu * 1.106 + uv * 1.703;
                    return DrawColor.fromRgb(
                        TypeUtil.roundToInt(Range.remap(r2.clamp(l), r2, r1)),
                        TypeUtil.roundToInt(Range.remap(r2.clamp(r), r2, r1)),
                        TypeUtil.roundToInt(Range.remap(r2.clamp(limit), r2, r1))
                        );
                }
            // A Pantone model always ends in NotSupportedException.
            case 0x1: /* pantone */
                {
                ByteConverter.readUnsignedShort(b, 0);
                ByteConverter.readUnsignedShort(b, 2);
                throw new NotSupportedException("Pantone palette is not supported");
                }
            // The message names the unknown code through its ColorSpaceEnum flag string.
            default:
                throw new NotSupportedException(
                    SystemStrings.formatString("Specified color model '{0}' is not supported.",
                    FlagSet.toFlagString(ColorSpaceEnum.class, value.getModel())));
        }
    }
}
