/*
 * Rgba16ColorModel variant whose 16-bit RGBA samples are marked alpha-premultiplied.
 */
package app.lib.core.internal.imaging.common.images;

public class PremultipliedRgba16ColorModel extends Rgba16ColorModel {

    public PremultipliedRgba16ColorModel() {
        super(true);
    }
}
