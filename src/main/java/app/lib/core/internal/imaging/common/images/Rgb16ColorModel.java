/*
 * Describes opaque sRGB pixels made of three unsigned 16-bit samples, 48 bits per pixel, with no
 * alpha band.
 */
package app.lib.core.internal.imaging.common.images;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;

public class Rgb16ColorModel extends ColorModel {

    /**
     * The fourth size entry is zero and hasAlpha is false, so only red, green and blue carry bits,
     * and transparency is fixed as OPAQUE.
     */
    public Rgb16ColorModel() {
        super(48,
            new int[] { 16, 16, 16, 0 },
            ColorSpace.getInstance(ColorSpace.CS_sRGB),
            false,
            false,
            ColorModel.OPAQUE,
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
     * One offset per color band, in red, green, blue order.
     */
    public final static int[] bandOffsets = {
        0, 1, 2, 
    };
}
