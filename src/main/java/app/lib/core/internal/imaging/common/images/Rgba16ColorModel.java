/*
 * Describes sRGB pixels of four unsigned 16-bit samples (red, green, blue and alpha), 64 bits per
 * pixel; which constructor is called decides whether alpha is premultiplied.
 */
package app.lib.core.internal.imaging.common.images;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;

public class Rgba16ColorModel extends ColorModel {

    public Rgba16ColorModel() {
        this(false);
    }

    /**
     * Protected so a subclass can pass true; the public no-argument constructor passes false,
     * giving straight alpha.
     */
    protected Rgba16ColorModel(boolean alphaPremultiplied) {
        super(64,
            new int[] { 16, 16, 16, 16 },
            ColorSpace.getInstance(ColorSpace.CS_sRGB),
            true,
            alphaPremultiplied,
            ColorModel.TRANSLUCENT,
            DataBuffer.TYPE_USHORT);
    }

    // Pixels of this model are not packed into a single int.
    @Override
    public int getRed(int pixel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getGreen(int pixel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getBlue(int pixel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getAlpha(int pixel) {
        throw new UnsupportedOperationException();
    }

    /**
     * Alpha follows the three colors at band offset 3.
     */
    public final static int[] bandOffsets = {
        0, 1, 2, 3
    };
}
