package app.codec.tuple;

/**
 * Replaces the alpha of each pixel with the given mask value.
 */
final class AlphaBlendOp extends RasterOps.BlendOp{
    /**
     * The previous alpha is dropped, not scaled; scaleAlpha scales it instead.
     */
    @Override
    public final int blend(int pixel, byte alpha) {
        return RasterOps.withAlpha(pixel, alpha);
    }
}
