/*
 * Defines a package-private long-valued flag set whose constructor, after the superclass setup,
 * maps six named color spaces to the codes 0 through 5 with putValue.
 */
package lib.common.geometry;

import flags.FlagSet;

final class ColorSpace2 extends FlagSet.LongFlag {

    // #region Constructors

    ColorSpace2(final Class context, final Class clazz) {
        super(context, clazz);

        this.putValue("Grayscale", 0L);
        this.putValue("Bgr", 1L);
        this.putValue("Rgb", 2L);
        this.putValue("YCbCr", 3L);
        this.putValue("Cmyk", 4L);
        this.putValue("Ycck", 5L);
    }

    // #endregion Constructors
}
