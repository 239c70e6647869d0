package app.jpeg.resample;

/**
 * A no-op upsampler.
 * Does nothing:
 * * Identity function
 */
public class IdentityUpsampler implements ByteUpsampler {

    /**
     * Passes pixel data through without any scaling.
     *
     * @param image the sole component
     * @param width the original width
     * @param height the original height
     * @return the same pixel data
     */
    @Override
    public byte[] upsample(byte[] image, int width, int height) {
        // Returns the input array itself, not a copy, so writes to the result also change the
        // input.
        return image;
    }
}
