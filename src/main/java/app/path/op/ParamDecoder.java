package app.path.op;

import lib.common.geometry.BaseImage;

/**
 * Reads the licence parameters of an image. No licence key exists, so no image ever carries
 * parameters: every image keeps the evaluation behaviour that the licence mode decides.
 */
public final class ParamDecoder
{
    private ParamDecoder() {
    }

    /**
     * The watermark mode of the image: 0 lets the licence mode decide (evaluation draws the
     * watermark); no image carries another mode.
     */
    public static int decodeFromNode(BaseImage image) {
        return 0;
    }

    /**
     * The licence code of a converter's parameters: 0, no parameters unlock a licensed path.
     */
    public static int decodeParams(Object params) {
        return 0;
    }

    /**
     * The value the image carries (its tag), or null without an image.
     */
    public static Object findRootValue(BaseImage image) {
        return image == null ? null : image.getTag();
    }

    /**
     * Licence parameter sets are never decoded: always null, so callers keep their defaults.
     */
    public static ParamSet parseParamSet(Object root) {
        return null;
    }
}
