/*
 * Blends one channel by subtracting the source from the backdrop, clamped at zero, and passing it
 * to BlendMode.mix with the opacity.
 */
package blend2;

import app.arrays.dynamic.Maths;

public class DifferenceBlend extends BlendMode {
    public DifferenceBlend() {
        super(1718842722L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int backdropValue = backdrop & 255;
        // For example, backdrop 150 and source 100 give 50, and backdrop 100 and source 150 give
        // 0.
        return BlendMode.mix(backdropValue, (byte) Maths.maxInt(backdropValue - (source & 255), 0) & 255,
                opacity & 255);
    }
}
