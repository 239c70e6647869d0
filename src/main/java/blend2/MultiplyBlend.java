/*
 * Blends one channel by multiplying backdrop and source, scaling back with a right shift and
 * composing the result with both alphas and the opacity.
 */
package blend2;

public class MultiplyBlend extends BlendMode {
    public MultiplyBlend() {
        super(1836411936L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int backdropValue = backdrop & 255;
        // Shifting by 8 divides by 256, so 255 times 255 gives 254, not 255.
        return compose(backdropValue, (byte) ((source & 255) * backdropValue >> 8) & 255, backdropAlpha & 255,
                sourceAlpha & 255, opacity & 255);
    }
}
