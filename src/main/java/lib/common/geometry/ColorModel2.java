/*
 * Describes a pixel layout as an array of per-channel bit counts, a small integer stored as
 * bitsPerPixel, and a name. The constructor derives a description string from the name and the
 * channel bits, and equality, hashing and toString all use only that string. Common layouts are
 * cached constants. The sized factories return the cached one for 8 bits and build a new instance
 * otherwise, which still equals any other instance with the same name and channel bits.
 */
package lib.common.geometry;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;

public final class ColorModel2 {
    /**
     * These constants are built in order during class initialization; the ones returned for 8-bit
     * requests keep their own names, such as RGB24Bpp for rgb(8).
     */
    private static final ColorModel2 RGB_32BPP = new ColorModel2(new int[]{8, 8, 8, 8}, 1, "Rgb32Bpp");
    private static final ColorModel2 CMYK_32BPP = new ColorModel2(new int[]{8, 8, 8, 8}, 4, "CMYK");
    private static final ColorModel2 RGB_24BPP = new ColorModel2(new int[]{8, 8, 8}, 1, "Rgb24Bpp");
    private static final ColorModel2 RGB_16BPP_555 = new ColorModel2(new int[]{5, 5, 5, 1}, 1, "Rgb16Bpp555");
    private static final ColorModel2 RGB_16BPP_565 = new ColorModel2(new int[]{5, 6, 5}, 1, "Rgb16Bpp565");
    private static final ColorModel2 INDEXED_8BPP = new ColorModel2(new int[]{8}, 1, "RgbIndexed8Bpp");
    private static final ColorModel2 INDEXED_4BPP = new ColorModel2(new int[]{4}, 1, "RgbIndexed4Bpp");
    private static final ColorModel2 INDEXED_2BPP = new ColorModel2(new int[]{2}, 1, "RgbIndexed2Bpp");
    private static final ColorModel2 INDEXED_1BPP = new ColorModel2(new int[]{1}, 1, "RgbIndexed1Bpp");
    private static final ColorModel2 YCBCR = new ColorModel2(new int[]{8, 8, 8}, 3, "YCbCr");
    private static final ColorModel2 GRAYSCALE = new ColorModel2(new int[]{8}, 0, "Grayscale");
    private static final ColorModel2 YCCK = new ColorModel2(new int[]{8, 8, 8, 8}, 5, "YCCK");
    private static final ColorModel2 RGBA_32BPP = new ColorModel2(new int[]{8, 8, 8, 8}, 2, "RGBA32Bpp");
    private static final ColorModel2 RGB_24BPP_ALPHA = new ColorModel2(new int[]{8, 8, 8}, 2, "RGB24Bpp");
    private static final ColorModel2 GRAYSCALE_ALPHA_16BPP = new ColorModel2(new int[]{8, 8}, 0, "GrayscaleAlpha16Bpp");
    private static final ColorModel2 UNDEFINED = new ColorModel2(new int[0], 0, "Undefined");

    /**
     * Kept as passed in, so changing a caller's array afterwards would alter getChannelBits
     * without updating description or totalBits; getChannelBits itself hands out a clone.
     */
    private final int[] channelBits;
    /**
     * Takes the second constructor argument unchanged; the factories here pass values from 0 to 5,
     * and it plays no part in equality.
     */
    private int bitsPerPixel;
    private String name;
    /**
     * Sum of channelBits, for example 5+5+5+1 = 16 for RGB_16BPP_555 and 0 for UNDEFINED.
     */
    private int totalBits;
    private String description;

    private ColorModel2(int[] channelBits, int bitsPerPixel, String name) {
        this.channelBits = channelBits;
        this.bitsPerPixel = bitsPerPixel;
        this.name = name;
        this.totalBits = 0;
        // Example: RGB_16BPP_565 gets "Rgb16Bpp565, used channels: 5,6,5", while an empty array
        // leaves only the prefix.
        this.description = SystemStrings.concatAll(name, ", used channels: ");

        // The description lists the bit count of each channel, comma separated.
        for (int i = 0; i < channelBits.length; i++) {
            totalBits += channelBits[i];
            description = SystemStrings.concatInt(description, channelBits[i]);

            if (i < channelBits.length - 1) {
                description = SystemStrings.concatChar(description, ',');
            }
        }
    }

    public final int getChannelCount() {
        return channelBits.length;
    }

    /**
     * Two nulls are equal and one null is not; otherwise only descriptions are compared, so
     * bitsPerPixel is ignored.
     */
    public static boolean sameModel(ColorModel2 lhs, ColorModel2 rhs) {
        if (ObjectChecks.isSame(lhs, null) || ObjectChecks.isSame(rhs, null)) {
            return ObjectChecks.isSame(lhs, null) && ObjectChecks.isSame(rhs, null);
        }
        return SystemStrings.equalsString(lhs.description, rhs.description);
    }

    public static ColorModel2 indexed8() {
        return INDEXED_8BPP;
    }

    public static ColorModel2 indexed1() {
        return INDEXED_1BPP;
    }

    public static ColorModel2 rgb32() {
        return RGB_32BPP;
    }

    public static ColorModel2 rgb16_565() {
        return RGB_16BPP_565;
    }

    public static boolean differs(ColorModel2 lhs, ColorModel2 rhs) {
        return !sameModel(lhs, rhs);
    }

    public final int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public static ColorModel2 rgb24() {
        return RGB_24BPP;
    }

    public static ColorModel2 cmyk(int channelSize) {
        if (channelSize == 8) {
            return CMYK_32BPP;
        }

        // Any size other than 8 builds a new four-channel model; for example, cmyk(16) is
        // described as "CMYK, used channels: 16,16,16,16".
        int[] channelBits = new int[]{channelSize, channelSize, channelSize, channelSize};
        return new ColorModel2(channelBits, 4, "CMYK");
    }

    public static ColorModel2 ycbcr(int channelSize) {
        if (channelSize == 8) {
            return YCBCR;
        }

        int[] channelBits = new int[]{channelSize, channelSize, channelSize};
        return new ColorModel2(channelBits, 3, "YCbCr");
    }

    public static ColorModel2 yCbCr(int channelSize) {
        return ycbcr(channelSize);
    }

    public static ColorModel2 ycbcr() {
        return YCBCR;
    }

    public final int getTotalBits() {
        return totalBits;
    }

    public static ColorModel2 grayscale() {
        return GRAYSCALE;
    }

    public static ColorModel2 indexed4() {
        return INDEXED_4BPP;
    }

    public static ColorModel2 rgb16_555() {
        return RGB_16BPP_555;
    }

    /**
     * rgb(8) returns the RGB24Bpp constant, while other sizes are named RGB, so rgb(8) does not
     * equal create(new int[]{8, 8, 8}, 2, "RGB").
     */
    public static ColorModel2 rgb(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return RGB_24BPP_ALPHA;
        }
        int[] channelBits = new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel};
        return new ColorModel2(channelBits, 2, "RGB");
    }

    public static ColorModel2 rgb24Alpha() {
        return RGB_24BPP_ALPHA;
    }

    /**
     * Checks none of its arguments; a null channelBits array throws NullPointerException in the
     * constructor when its length is read.
     */
    public static ColorModel2 create(int[] channelBits, int bitsPerPixel, String name) {
        return new ColorModel2(channelBits, bitsPerPixel, name);
    }

    /**
     * Five 8-bit channels, 40 bits in total, unlike the four-channel CMYK constant, so the two are
     * unequal.
     */
    public static ColorModel2 cmyk5() {
        return new ColorModel2(new int[]{8, 8, 8, 8, 8}, 4, "CMYK");
    }

    public final String getName() {
        return name;
    }

    @Override 
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof ColorModel2) {
            return SystemStrings.equalsString(((ColorModel2) obj).description, description);
        }
        return false;
    }

    @Override 
    public final int hashCode() {
        return description.hashCode();
    }

    public static ColorModel2 indexed2() {
        return INDEXED_2BPP;
    }

    /**
     * rgba(8) returns RGBA32Bpp; other sizes build a four-channel model named RGBA with
     * bitsPerPixel 2.
     */
    public static ColorModel2 rgba(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return RGBA_32BPP;
        }
        int[] channelBits = new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel};
        return new ColorModel2(channelBits, 2, "RGBA");
    }

    /**
     * Returns a copy, so callers cannot alter the model's channel array through it.
     */
    public final int[] getChannelBits() {
        return channelBits.clone();
    }

    public static ColorModel2 rgba32() {
        return RGBA_32BPP;
    }

    public static ColorModel2 ycck() {
        return YCCK;
    }

    /**
     * The model with no channels, for images whose raw data format is not known.
     */
    public static ColorModel2 unknown() {
        return UNDEFINED;
    }

    public static ColorModel2 cmyk() {
        return CMYK_32BPP;
    }

    public static ColorModel2 grayscaleAlpha16() {
        return GRAYSCALE_ALPHA_16BPP;
    }

    /**
     * grayscale(8) returns the shared constant; other sizes give a one-channel model that still
     * equals any other grayscale(n) with the same n.
     */
    public static ColorModel2 grayscale(int channelSize) {
        if (channelSize == 8) {
            return GRAYSCALE;
        }

        int[] channelBits = new int[]{channelSize};
        return new ColorModel2(channelBits, 0, "Grayscale");
    }

    @Override 
    public final String toString() {
        return description;
    }

    public static ColorModel2 ycck(int bitsPerChannel) {
        if (bitsPerChannel == 8) {
            return YCCK;
        }

        int[] channelBits = new int[]{bitsPerChannel, bitsPerChannel, bitsPerChannel, bitsPerChannel};
        return new ColorModel2(channelBits, 5, "YCCK");
    }

    /**
     * The 8-bit constant is named GrayscaleAlpha16Bpp, so it differs from the GrayscaleAlpha
     * models built for other sizes.
     */
    public static ColorModel2 grayscaleAlpha(int channelSize) {
        if (channelSize == 8) {
            return GRAYSCALE_ALPHA_16BPP;
        }

        int[] channelBits = new int[]{channelSize, channelSize};
        return new ColorModel2(channelBits, 0, "GrayscaleAlpha");
    }

    /**
     * The packed 32-bit layout with alpha, four bytes per pixel.
     */
    public static ColorModel2 argb32() {
        return RGBA_32BPP;
    }

    /**
     * Same as {@link #argb32()}: the packed pixel layout the converters produce.
     */
    public static ColorModel2 packed() {
        return RGBA_32BPP;
    }

    /**
     * Same as {@link #argb32()}: the layout raster settings start with.
     */
    public static ColorModel2 defaultModel() {
        return RGBA_32BPP;
    }
}
