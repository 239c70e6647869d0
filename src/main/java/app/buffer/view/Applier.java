/*
 * Declares one abstract operation that subclasses implement, taking a raster image, an integer
 * rectangle and an int array.
 */
package app.buffer.view;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;

public abstract class Applier {
    public abstract void apply(BaseRasterImage baseRasterImage, IntRectangle intRectangle, int[] iArr);
}
