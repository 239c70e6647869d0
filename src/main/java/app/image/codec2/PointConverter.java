package app.image.codec2;

import lib.common.geometry.Size;
import app.graphics.geometry.FloatDimension;

/**
 * Converts sizes to {@link FloatDimension}.
 */
public final class PointConverter {

    /**
     * Converts a <code>Size</code> to a {@link FloatDimension}.
     *
     * @param pair the size
     * @return the corresponding {@link FloatDimension}
     */
    public static FloatDimension toFloatPair(Size pair) {
        // The width becomes the first component and the height the second.
        return new FloatDimension(pair.getWidth(), pair.getHeight());
    }

}
