/*
 * Blends one channel by keeping the darker value: a source not above the backdrop is composed with
 * both alphas and the opacity, otherwise the backdrop byte is returned.
 */
package blend2;

public class DarkenBlend extends BlendMode {
    public DarkenBlend() {
        super(1684107883L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int sourceValue = source & 255;
        int backdropValue = backdrop & 255;
        return sourceValue <= backdropValue
                ? compose(backdropValue, sourceValue, backdropAlpha & 255, sourceAlpha & 255, opacity & 255)
                : backdrop;
    }
}
