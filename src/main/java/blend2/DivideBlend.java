/*
 * Gives the backdrop the source's saturation while keeping the backdrop's own luminance. It then
 * passes that pixel as the source to the base blendPixel. A zero source returns the backdrop.
 */
package blend2;

public class DivideBlend extends BlendMode {
    public DivideBlend() {
        super(1935766560L);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte opacity) {
        if (source != 0) {
            // Luminance is read before setSaturation runs, so the result keeps the backdrop's
            // original brightness.
            float backdropLuminance = ColorUtils.luminance(backdrop);
            backdrop = super.blendPixel(backdrop, ColorUtils.setLuminance(
                    ColorUtils.setSaturation(backdrop, ColorUtils.saturationOf(source)), backdropLuminance), opacity);
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        return compose(backdrop & 255, source & 255, backdropAlpha & 255, sourceAlpha & 255, opacity & 255);
    }
}
