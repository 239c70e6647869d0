package app.image.decode;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;

/**
 * Base of the converters that turn decoded TIFF sample rows of an area into pixels: the image size,
 * the bits per sample and the area being converted.
 */
public abstract class AbstractRowConverter {

    /** Image width in pixels. */
    protected final int width;

    /** Image height in pixels. */
    protected final int height;

    /** Bits of one sample. */
    protected final int bitsPerSample;

    /** The area being converted. */
    protected final IntRectangle bounds;

    protected AbstractRowConverter(int width, int height, int bitsPerSample, IntRectangle bounds) {
        this.width = width;
        this.height = height;
        this.bitsPerSample = bitsPerSample;
        this.bounds = bounds;
    }
}
