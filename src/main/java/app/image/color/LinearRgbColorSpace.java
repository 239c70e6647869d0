package app.image.color;

import java.awt.color.ColorSpace;

public final class LinearRgbColorSpace extends ColorSpace {

    private ColorSpace linear;
    private static ColorSpace instance;

    private LinearRgbColorSpace() {
        super(ColorSpace.TYPE_CMYK, 4);

        linear = ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB);
    }

    /**
     * Lazy single instance; synchronized so concurrent first calls cannot create two.
     */
    public final static synchronized ColorSpace instance() {
        if (instance==null)
            instance = new LinearRgbColorSpace();

        return instance;
    }
}
