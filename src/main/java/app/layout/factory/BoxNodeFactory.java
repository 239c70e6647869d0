/*
 * Sets up AbstractFormat with the constants 1 and 16 plus the given shaper, and returns a new
 * Depth16GrayDecoder for each path, whatever the path.
 */
package app.layout.factory;

import app.codec.rowdecoder.LayoutShaper;
import app.codec.rowdecoder.RowDecoder;
import lib.common.geometry.ShapePath;
import image.codec.depth.Depth16GrayDecoder;

public class BoxNodeFactory extends AbstractFormat {
    public BoxNodeFactory(LayoutShaper shaper) {
        super((short) 1, 16, shaper);
    }

    @Override
    protected final RowDecoder createHandler(ShapePath path) {
        return new Depth16GrayDecoder();
    }
}
