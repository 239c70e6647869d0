/*
 * Derives whole-pixel sizes from a pair of float values that subclasses supply: height comes from
 * the first value and width from the second, each scaled by 96 and rounded up.
 */
package lib.common.geometry;

import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import xmp.floatpair.FloatPair;

public abstract class AbstractDpiImage extends BaseImage implements FloatPair {

    @Override
    public abstract float getFirstValue();

    // Pixel size at 96 DPI, rounded up.
    @Override 
    public int getHeight() {
        return TypeUtil.toInt(Maths.ceiling(getFirstValue() * 96.0f));
    }

    @Override 
    public int getWidth() {
        return TypeUtil.toInt(Maths.ceiling(getSecondValue() * 96.0f));
    }

    @Override
    public abstract float getSecondValue();
}
