/*
 * Luminance and saturation helpers on packed ARGB ints for the modes that work on whole pixels.
 * luminance weights RGB by 0.3/0.59/0.11. setLuminance shifts all three channels by the luminance
 * gap, and clipColor pulls out-of-range channels back toward that luminance before clamping them
 * to 0..255. setSaturation rebuilds a colour from its channels sorted by value.
 */
package blend2;

import color.ColorConverter;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;

public final class ColorUtils {

    public static float luminanceOfRgb(int r, int g, int b) {
        return .3f * r + .59f * g + .11f * b;
    }

    public static byte chroma(byte r, byte g, byte b) {
        int dR = Maths.maxByte(Maths.maxByte(r, g), b) & 0xFF;
        int dR2 = Maths.minByte(Maths.minByte(r, g), b) & 0xFF;
        // Chroma is the maximum minus the minimum channel, read unsigned. For example, (200, 50,
        // 10) gives 190.
        return (byte) (dR - dR2);
    }

    public static float luminance(int color) {
        // Each one-element array serves as an out-parameter for ColorConverter.unpackRgb.
        byte[] tmpBB = new byte[1];
        byte[] tmpBG = new byte[1];
        byte[] tmpBR = new byte[1];
        ColorConverter.unpackRgb(color, tmpBR, tmpBG, tmpBB);
        return luminanceOfRgb(tmpBR[0] & 0xFF, tmpBG[0] & 0xFF, tmpBB[0] & 0xFF);
    }

    public static int setLuminance(int color, float luminance) {
        // For example, a colour luminance of 100 with a target of 130 adds 30 to every channel
        // before clipping. The alpha, taken with an unsigned shift, is kept.
        float d = luminance - luminance(color);
        return clipColor(Converter.toInt32FromSingle((float) ((color >> 16) & 0xFF) + d), Converter.toInt32FromSingle((float) ((color >> 8) & 0xFF) + d), Converter.toInt32FromSingle((float) (color & 0xFF) + d), (byte) (color >>> 24));
    }

    public static int setSaturation(int color, byte saturation) {
        byte[] tmpBB = new byte[1];
        byte[] tmpBR = new byte[1];
        byte[] tmpBG = new byte[1];
        byte[] tmpA = new byte[1];
        ColorConverter.splitArgb(color, tmpBB, tmpBR, tmpBG, tmpA);
        byte tmpB1 = tmpBB[0];
        byte tmpB2 = tmpBR[0];
        byte tmpB3 = tmpBG[0];
        byte tmpB4 = tmpA[0];
        // channel index paired with its value, sorted ascending by value
        byte[][] min = {{0, tmpB1}, {1, tmpB2}, {2, tmpB3}};
        // Selection sort over three entries, comparing unsigned values, so that min[0] ends up
        // holding the smallest value and min[2] the largest.
        for (int i = 0; i < min.length; i++) {
            int mI = i;
            byte mB = min[i][1];
            for (int i2 = i + 1; i2 < min.length; i2++) {
                if ((min[i2][1] & 0xFF) < (mB & 0xFF)) {
                    mB = min[i2][1];
                    mI = i2;
                }
            }
            byte[] tmpBA = min[mI];
            min[mI] = min[i];
            min[i] = tmpBA;
        }
        // The middle value is rescaled in proportion into 0..saturation and the largest is set to
        // saturation. For example, (10, 60, 110) with saturation 50 gives a middle of
        // (60-10)*50/100 = 25. Equal channels mean a grey, and both become 0.
        if ((min[2][1] & 0xFF) > (min[0][1] & 0xFF)) {
            min[1][1] = Converter.toByteChecked(((min[1][1] & 0xFF) - (min[0][1] & 0xFF)) * (saturation & 0xFF) / ((min[2][1] & 0xFF) - (min[0][1] & 0xFF)));
            min[2][1] = saturation;
        } else {
            min[1][1] = 0;
            min[2][1] = 0;
        }
        min[0][1] = 0;
        byte[] channels = new byte[3];
        // Each value returns to the slot stored as its index, which undoes the sort before packing
        // with the original alpha.
        for (int i = 0; i < min.length; i++) {
            channels[min[i][0] & 0xFF] = min[i][1];
        }
        return ColorConverter.packArgb(channels[0], channels[1], channels[2], tmpB4);
    }

    public static byte saturationOf(int color) {
        byte[] tmpBB = new byte[1];
        byte[] tmpBR = new byte[1];
        byte[] tmpBG = new byte[1];
        ColorConverter.unpackRgb(color, tmpBB, tmpBR, tmpBG);
        return chroma(tmpBB[0], tmpBR[0], tmpBG[0]);
    }

    public static int clipColor(int r, int g, int b, byte a) {
        float l = luminanceOfRgb(r, g, b);
        int n = Maths.minInt(Maths.minInt(r, g), b);
        int x = Maths.maxInt(Maths.maxInt(r, g), b);
        // A negative channel scales every channel about l by l/(l-n), so the minimum lands on 0.
        // For example, l=50 and n=-50 halve each channel's distance from 50.
        if (n < 0) {
            float ln = l - n;
            r = Converter.toInt32FromSingle(l + ((r - l) * l) / ln);
            g = Converter.toInt32FromSingle(l + ((g - l) * l) / ln);
            b = Converter.toInt32FromSingle(l + ((b - l) * l) / ln);
        }
        // A channel over 255 likewise scales every channel about l by (255-l)/(x-l), so the
        // maximum lands on 255.
        if (x > 255) {
            float xl = ((255.0f) - l);
            float ln = x - l;
            r = Converter.toInt32FromSingle(l + ((r - l) * xl) / ln);
            g = Converter.toInt32FromSingle(l + ((g - l) * xl) / ln);
            b = Converter.toInt32FromSingle(l + ((b - l) * xl) / ln);
        }
        // The final clamp to 0..255 catches rounding leftovers before packing with the given
        // alpha.
        return ColorConverter.packArgb((byte) Maths.maxInt(0, Maths.minInt(255, r)), (byte) Maths.maxInt(0, Maths.minInt(255, g)), (byte) Maths.maxInt(0, Maths.minInt(255, b)), a);
    }
}
