/*
 * Blends one channel by taking the absolute difference of backdrop and source and passing it to
 * BlendMode.mix with the opacity.
 */
package blend2;

import app.arrays.dynamic.Maths;

public class LinearBurnBlend extends BlendMode {
    public LinearBurnBlend() {
        super(1684629094L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int backdropValue = backdrop & 255;
        // For example, 50 and 200 give 150 in either order.
        return BlendMode.mix(backdropValue, (byte) Maths.absInt(backdropValue - (source & 255)) & 255,
                opacity & 255);
    }
}
