/*
 * Blends one channel by dividing the backdrop by the source, scaling by 255 and capping at 255.
 * The result goes with the backdrop and opacity to BlendMode.mix.
 */
package blend2;

import app.arrays.dynamic.Maths;
import app.runtime.Operators;

public class ColorDodgeBlend extends BlendMode {
    public ColorDodgeBlend() {
        super(1717856630L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int divisor = source;
        // A zero source value is raised to one to avoid dividing by zero.
        if ((divisor & 255) == 0) {
            divisor++;
            // The cast keeps the raised divisor in byte range before it is masked below.
            divisor = (byte) divisor;
        }

        int backdropValue = backdrop & 255;
        // For example, backdrop 200 over source 100 gives 510, capped to 255, and backdrop 100
        // over source 200 gives 127.5 before conversion to int.
        return BlendMode.mix(backdropValue,
                Operators.floatToInt(Maths.minFloat((float) backdropValue / (divisor & 255) * 255.0F, 255.0F))
                        & 255, opacity & 255);
    }
}
