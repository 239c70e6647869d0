/*
 * Colour mode: shifts the source's channels so that its luminance equals the backdrop's, using
 * ColorUtils.setLuminance. It then composes each channel normally by coverage.
 */
package blend2;

public class ColorBlend2 extends BlendMode {

    public ColorBlend2() {
        super(1668246642);
    }

    @Override
    public int blendPixel(int d, int s, byte alpha) {
        // An all-zero source, which is transparent black, returns the backdrop unchanged.
        if (s == 0) {
            return d;
        }
        float dLuminance = ColorUtils.luminance(d);
        int blend2 = ColorUtils.setLuminance(s, dLuminance);
        return super.blendPixel(d, blend2, alpha);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        return compose(d & 0xFF, s & 0xFF, bgAlpha & 0xFF, fgAlpha & 0xFF, mixAlpha & 0xFF);
    }

}
