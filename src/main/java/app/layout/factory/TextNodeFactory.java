/*
 * Sets up AbstractFormat with the constants 0 and 1 plus the given shaper, and returns a new
 * BitExpander for each path, whatever the path.
 */
package app.layout.factory;

import app.codec.rowdecoder.LayoutShaper;
import app.codec.rowdecoder.RowDecoder;
import lib.common.geometry.ShapePath;
import image.codec.depth.BitExpander;

public class TextNodeFactory extends AbstractFormat {
    public TextNodeFactory(LayoutShaper shaper) {
        super((short) 0, 1, shaper);
    }

    @Override
    protected final RowDecoder createHandler(ShapePath path) {
        return new BitExpander();
    }
}
