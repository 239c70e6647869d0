package app.viewer.document.core.imaging.render.codec;

import app.image.gray.GammaFilter;
import app.image.gray.IntRect;

/**
 * A page layer image that can be decoded at a reduced size, a part at a time.
 */
public interface Codec {
    int getTileWidth();

    int getTileHeight();

    /**
     * The part rect of the image reduced by subsample, filled into existing when given.
     */
    GammaFilter decodeTiles(int subsample, IntRect rect, GammaFilter existing);
}
