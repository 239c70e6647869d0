/*
 * Blends whole pixels by luminance. The source goes to the base blendPixel only when its luminance
 * is strictly below the backdrop's, otherwise the backdrop is returned.
 */
package blend2;

public class LightenBlend extends BlendMode {
    public LightenBlend() {
        super(1684751212L);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte opacity) {
        float backdropLuminance = ColorUtils.luminance(backdrop);
        // Equal luminance keeps the backdrop unchanged.
        if (ColorUtils.luminance(source) < backdropLuminance) {
            backdrop = super.blendPixel(backdrop, source, opacity);
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        return compose(backdrop & 255, source & 255, backdropAlpha & 255, sourceAlpha & 255, opacity & 255);
    }
}
