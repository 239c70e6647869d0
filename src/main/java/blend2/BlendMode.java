/*
 * Base for per-pixel blend modes. blendPixel splits two ARGB ints into channels, asks the
 * subclass's blendChannel for each colour channel, works out the result alpha itself and repacks.
 * Subclasses apply their formula and then finish with either mix, a straight fade by the mix
 * alpha, or compose, which weighs source against backdrop by their coverage.
 */
package blend2;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

public abstract class BlendMode {

    private long seed;

    public BlendMode(long seed) {
        this.seed = seed;
    }

    // weighted mix of one channel by the source and backdrop coverage
    protected static byte compose(int d, int s, int bgAlpha, int fgAlpha, int mixAlpha) {
        // fgA is source coverage scaled by the mix alpha. The result is s weighted by fgA plus d
        // weighted by bgA*(1-fgA), normalised by the sum of the weights. For example, with both
        // layers opaque and mix 255, fgA is 1, so the source passes through.
        double fgA = (fgAlpha / (double) 255) * (mixAlpha / (double) 255);
        double bgA = bgAlpha / (double) 255;
        double fgInv = 1 - fgA;
        return TypeUtil.toByte(Maths.roundHalfEven((s * fgA + d * bgA * fgInv) / (fgA + bgA * fgInv)));
    }

    protected static byte mix(int d, int s, int alpha) {
        // Integer fade in 1/256 steps. For example, d=100, s=200 and alpha=128 give
        // (25600+12800)>>8 = 150. Alpha 255 stops one step short of s: d=0 and s=255 give 254.
        return (byte) (((d << 8) + (s - d) * alpha) >> 8);
    }

    public int blendPixel(int d, int s, byte mixAlpha) {
        int bga = (d >> 24) & 0xFF;
        byte br = (byte) (d >> 16);
        byte bg = (byte) (d >> 8);
        byte bb = (byte) d;

        int a = s >> 24;
        byte r = (byte) (s >> 16);
        byte g = (byte) (s >> 8);
        byte b = (byte) s;
        byte rezA;
        // With a transparent backdrop no channel is blended. Source RGB passes through and only
        // its alpha is scaled by the mix alpha.
        if (bga > 0) {
            //уменьшение фактора прозрачности фона
            double fgA = (a & 0xFF);
            // The backdrop alpha plus the source alpha times what the backdrop leaves uncovered,
            // with only the source part scaled by the mix alpha. For example, bga 128, source
            // alpha 255 and mix 255 give 128+127 = 255.
            rezA = TypeUtil.toByte(Maths.minDouble(255.0, (bga + (fgA * (1 - bga / (double) 255)) * ((mixAlpha & 0xFF) / (double) 255))));
            r = blendChannel(br, r, mixAlpha, (byte) bga, (byte) a);
            g = blendChannel(bg, g, mixAlpha, (byte) bga, (byte) a);
            b = blendChannel(bb, b, mixAlpha, (byte) bga, (byte) a);
        } else {
            rezA = TypeUtil.toByte(((a & 0xFF) * (mixAlpha & 0xFF)) / (double) 255);
        }
        return (b & 0xFF) | ((rezA & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8);
    }

    public abstract byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha);

}
