/*
 * Blends whole pixels at random. Each non-zero source pixel with non-zero opacity either goes to
 * the base blendPixel at full opacity or leaves the backdrop unchanged, chosen by a random draw
 * compared against the opacity. Each instance creates its generator once, so its state runs on
 * from call to call.
 */
package blend2;

import app.arrays.dynamic.SeededRandom;

public class DissolveBlend extends BlendMode {
    /**
     * Created with seed 42 in the constructor and advanced by each draw in blendPixel.
     */
    private SeededRandom random;

    public DissolveBlend() {
        super(1684632435L);
        random = new SeededRandom(42);
    }

    // The source pixel is taken whole with a probability given by the opacity, otherwise the backdrop stays.
    @Override
    public int blendPixel(int backdrop, int source, byte opacity) {
        if (source != 0 && (opacity & 255) != 0) {
            boolean takeSource = this.random.nextInt(0, 256) <= (opacity & 255);
            if (!takeSource) {
                return backdrop;
            }

            // (byte) -1 is 255 once masked, so the chosen source is applied at full opacity.
            backdrop = super.blendPixel(backdrop, source, (byte) -1);
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        return compose(backdrop & 255, source & 255, backdropAlpha & 255, sourceAlpha & 255, opacity & 255);
    }
}
