/*
 * Gives the source the backdrop's saturation and then the backdrop's luminance. That pixel goes as
 * the source to the base blendPixel with the given opacity. A zero source returns the backdrop.
 */
package blend2;

public class LinearDodgeBlend extends BlendMode {
    public LinearDodgeBlend() {
        super(1752524064L);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte opacity) {
        if (source != 0) {
            float backdropLuminance = ColorUtils.luminance(backdrop);
            // The source is overwritten here, so the original source pixel is not available below.
            source = ColorUtils.setSaturation(source, ColorUtils.saturationOf(backdrop));
            backdrop = super.blendPixel(backdrop, ColorUtils.setLuminance(source, backdropLuminance), opacity);
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        return compose(backdrop & 255, source & 255, backdropAlpha & 255, sourceAlpha & 255, opacity & 255);
    }
}
