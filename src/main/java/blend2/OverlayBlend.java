/*
 * Blends one channel by cases on the source value. Below 128 it is twice the source minus the
 * inverted backdrop, clamped at 0. Otherwise it is the backdrop plus twice the excess over 128,
 * clamped at 255.
 */
package blend2;

public class OverlayBlend extends BlendMode {
    public OverlayBlend() {
        super(1816947060L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int sourceValue = source & 255;
        byte result;
        if (sourceValue < 128) {
            int doubled = sourceValue << 1;
            int inverseBackdrop = 255 - (backdrop & 255);
            // For example, source 100 and backdrop 100 give 200 - 155 = 45.
            result = (byte) (doubled < inverseBackdrop ? 0 : doubled - inverseBackdrop);
        } else {
            // For example, source 200 and backdrop 150 give 150 + 144 = 294, clamped to 255.
            int sum = (backdrop & 255) + (sourceValue - 128) * 2;
            result = (byte) (sum > 255 ? 255 : sum);
        }

        return compose(backdrop & 255, result & 255, backdropAlpha & 255, sourceAlpha & 255, opacity & 255);
    }
}
