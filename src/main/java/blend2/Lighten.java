/*
 * Compares whole pixels by luminance. If the source is darker than the backdrop, the backdrop
 * comes back unchanged. Otherwise the pixel goes through the base blendPixel with a plain coverage
 * compose per channel.
 */
package blend2;

public class Lighten extends BlendMode {

    public Lighten() {
        super(1818706796);
    }

    @Override
    public int blendPixel(int d, int s, byte alpha) {
        float dluminance = ColorUtils.luminance(d);
        if (ColorUtils.luminance(s) < dluminance) {
            return d;
        }
        return super.blendPixel(d, s, alpha);
    }

    @Override
    public byte blendChannel(byte d, byte s, byte mixAlpha, byte bgAlpha, byte fgAlpha) {
        return compose(d & 0xFF, s & 0xFF, bgAlpha & 0xFF, fgAlpha & 0xFF, mixAlpha & 0xFF);
    }

}
