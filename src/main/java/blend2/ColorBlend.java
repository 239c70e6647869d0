/*
 * Gives the backdrop pixel the source pixel's luminance, using ColorUtils, and passes that
 * recolored pixel as the source to the base blendPixel. A zero source leaves the backdrop
 * unchanged.
 */
package blend2;

public class ColorBlend extends BlendMode {
    public ColorBlend() {
        super(1819634976L);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte opacity) {
        if (0 != source) {
            float sourceLuminance = ColorUtils.luminance(source);
            backdrop = super.blendPixel(backdrop, ColorUtils.setLuminance(backdrop, sourceLuminance), opacity);
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        // Each byte is masked with 255, so it reads as 0 to 255 rather than Java's signed -128 to
        // 127.
        return compose(backdrop & 255, source & 255, backdropAlpha & 255, sourceAlpha & 255, opacity & 255);
    }
}
