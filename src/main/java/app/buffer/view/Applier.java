package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

/**
 * Subclasses act on a region of the given image using the int array.
 */
public abstract class Applier {
    public abstract void apply(BaseRasterImage baseRasterImage, IntRectangle intRectangle, int[] iArr);
}
