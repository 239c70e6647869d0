/*
 * Blends one channel by subtracting the inverted backdrop from the source, clamped at zero, and
 * passing the result to BlendMode.mix.
 */
package blend2;

public class ColorBurnBlend extends BlendMode {
    public ColorBurnBlend() {
        super(1818391150L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int sourceValue = source & 255;
        int backdropValue = backdrop & 255;
        int inverseBackdrop = 255 - backdropValue;
        // This equals max(s + b - 255, 0). For example, backdrop 200 and source 100 give 100 - 55
        // = 45.
        return BlendMode.mix(backdropValue,
                (byte) (sourceValue < inverseBackdrop ? 0 : sourceValue - inverseBackdrop) & 255, opacity & 255);
    }
}
