/*
 * Converts colors to CmykColor, either arithmetically from a packed RGB int or through a color
 * transform. The transform's output is read as CMYK when it has four channels and as RGB
 * otherwise.
 */
package app.geom2;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.ArgbColor;
import color.icc.transform2.ColorTransform;

public class ColorConverter {

    public static CmykColor rgbToCmyk(int rgb) {
        int b = 255 - (rgb & 0xff);
        int g = 255 - ((rgb >> 8) & 0xff);

        int k = Maths.minInt(b, g);
        int r = 255 - ((rgb >> 16) & 0xff);
        k = Maths.minInt(k, r);
        CmykColor ret;
        // Pure black (k = 255) is handled apart so that t is never zero. For example, 0x804020
        // gives k 127 and t 128, then c 0, m 127 and y 191.
        if (k < 255) {
            int t = 255 - k;
            int c = (r - k) * 255 / t;
            int y = (b - k) * 255 / t;
            int m = (g - k) * 255 / t;
            ret = CmykColor.of(c, m, y, k);
        } else {
            ret = CmykColor.of(0, 0, 0, k);
        }
        return ret;
    }

    public static CmykColor fromColorSpace(
            int alpha,
            int red, int green, int blue,
            ColorTransform transform) {
        double r = (double) red / 255;
        double g = (double) green / 255;
        double b = (double) blue / 255;

        double[] rgb = new double[]{r, g, b};
        boolean hasK = transform.outputChannels() != 3;
        double[] cmyk = hasK ? new double[4] : new double[3];
        transform.convertDoubles(rgb, cmyk);

        int rr = TypeUtil.round(cmyk[0] * 255) & 0xff;
        int gg = TypeUtil.round(cmyk[1] * 255) & 0xff;
        int bb = TypeUtil.round(cmyk[2] * 255) & 0xff;
        CmykColor ret;
        // Three-channel output is treated as RGB and converted again through rgbToCmyk with full
        // alpha.
        if (hasK) {
            int k = TypeUtil.round(cmyk[3] * 255) & 0xff;
            ret = CmykColor.of(rr, gg, bb, k);
        } else {
            int argb = ArgbColor.ofArgb(255, rr, gg, bb).getArgb();
            ret = rgbToCmyk(argb);
        }
        return ret;
    }
}
