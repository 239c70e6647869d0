package image.frame;

import app.graphics.geometry.ArgbColor;

/**
 * Palette class
 */
public final class Palette {
    /**
     * 16 color palette
     */
    public final static int[] PALETTE_16 = new int[]{
            0xFF000000, 0xFF800000, 0xFF008000, 0xFF808000, 0xFF000080,
            0xFF800080, 0xFF008080, 0xFF808080, 0xFFC0C0C0, 0xFFFF0000,
            0xFF00FF00, 0xFFFFFF00, 0xFF0000FF, 0xFFFF00FF, 0xFF00FFFF,
            0xFFFFFFFF
    };

    /**
     * 256 color palette: the 16 basic colors, 24 empty entries and a 6x6x6 color cube.
     */
    public final static int[] PALETTE_EXTENDED = new int[]{
            0xFF000000, 0xFF800000, 0xFF008000, 0xFF808000, 0xFF000080,
            0xFF800080, 0xFF008080, 0xFF808080, 0xFFC0C0C0, 0xFFFF0000,
            0xFF00FF00, 0xFFFFFF00, 0xFF0000FF, 0xFFFF00FF, 0xFF00FFFF,
            0xFFFFFFFF,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0xFF000000, 0xFF000033, 0xFF000066, 0xFF000099, 0xFF0000CC, 0xFF0000FF,
            0xFF003300, 0xFF003333, 0xFF003366, 0xFF003399, 0xFF0033CC, 0xFF0033FF,
            0xFF006600, 0xFF006633, 0xFF006666, 0xFF006699, 0xFF0066CC, 0xFF0066FF,
            0xFF009900, 0xFF009933, 0xFF009966, 0xFF009999, 0xFF0099CC, 0xFF0099FF,
            0xFF00CC00, 0xFF00CC33, 0xFF00CC66, 0xFF00CC99, 0xFF00CCCC, 0xFF00CCFF,
            0xFF00FF00, 0xFF00FF33, 0xFF00FF66, 0xFF00FF99, 0xFF00FFCC, 0xFF00FFFF,
            0xFF330000, 0xFF330033, 0xFF330066, 0xFF330099, 0xFF3300CC, 0xFF3300FF,
            0xFF333300, 0xFF333333, 0xFF333366, 0xFF333399, 0xFF3333CC, 0xFF3333FF,
            0xFF336600, 0xFF336633, 0xFF336666, 0xFF336699, 0xFF3366CC, 0xFF3366FF,
            0xFF339900, 0xFF339933, 0xFF339966, 0xFF339999, 0xFF3399CC, 0xFF3399FF,
            0xFF33CC00, 0xFF33CC33, 0xFF33CC66, 0xFF33CC99, 0xFF33CCCC, 0xFF33CCFF,
            0xFF33FF00, 0xFF33FF33, 0xFF33FF66, 0xFF33FF99, 0xFF33FFCC, 0xFF33FFFF,
            0xFF660000, 0xFF660033, 0xFF660066, 0xFF660099, 0xFF6600CC, 0xFF6600FF,
            0xFF663300, 0xFF663333, 0xFF663366, 0xFF663399, 0xFF6633CC, 0xFF6633FF,
            0xFF666600, 0xFF666633, 0xFF666666, 0xFF666699, 0xFF6666CC, 0xFF6666FF,
            0xFF669900, 0xFF669933, 0xFF669966, 0xFF669999, 0xFF6699CC, 0xFF6699FF,
            0xFF66CC00, 0xFF66CC33, 0xFF66CC66, 0xFF66CC99, 0xFF66CCCC, 0xFF66CCFF,
            0xFF66FF00, 0xFF66FF33, 0xFF66FF66, 0xFF66FF99, 0xFF66FFCC, 0xFF66FFFF,
            0xFF990000, 0xFF990033, 0xFF990066, 0xFF990099, 0xFF9900CC, 0xFF9900FF,
            0xFF993300, 0xFF993333, 0xFF993366, 0xFF993399, 0xFF9933CC, 0xFF9933FF,
            0xFF996600, 0xFF996633, 0xFF996666, 0xFF996699, 0xFF9966CC, 0xFF9966FF,
            0xFF999900, 0xFF999933, 0xFF999966, 0xFF999999, 0xFF9999CC, 0xFF9999FF,
            0xFF99CC00, 0xFF99CC33, 0xFF99CC66, 0xFF99CC99, 0xFF99CCCC, 0xFF99CCFF,
            0xFF99FF00, 0xFF99FF33, 0xFF99FF66, 0xFF99FF99, 0xFF99FFCC, 0xFF99FFFF,
            0xFFCC0000, 0xFFCC0033, 0xFFCC0066, 0xFFCC0099, 0xFFCC00CC, 0xFFCC00FF,
            0xFFCC3300, 0xFFCC3333, 0xFFCC3366, 0xFFCC3399, 0xFFCC33CC, 0xFFCC33FF,
            0xFFCC6600, 0xFFCC6633, 0xFFCC6666, 0xFFCC6699, 0xFFCC66CC, 0xFFCC66FF,
            0xFFCC9900, 0xFFCC9933, 0xFFCC9966, 0xFFCC9999, 0xFFCC99CC, 0xFFCC99FF,
            0xFFCCCC00, 0xFFCCCC33, 0xFFCCCC66, 0xFFCCCC99, 0xFFCCCCCC, 0xFFCCCCFF,
            0xFFCCFF00, 0xFFCCFF33, 0xFFCCFF66, 0xFFCCFF99, 0xFFCCFFCC, 0xFFCCFFFF,
            0xFFFF0000, 0xFFFF0033, 0xFFFF0066, 0xFFFF0099, 0xFFFF00CC, 0xFFFF00FF,
            0xFFFF3300, 0xFFFF3333, 0xFFFF3366, 0xFFFF3399, 0xFFFF33CC, 0xFFFF33FF,
            0xFFFF6600, 0xFFFF6633, 0xFFFF6666, 0xFFFF6699, 0xFFFF66CC, 0xFFFF66FF,
            0xFFFF9900, 0xFFFF9933, 0xFFFF9966, 0xFFFF9999, 0xFFFF99CC, 0xFFFF99FF,
            0xFFFFCC00, 0xFFFFCC33, 0xFFFFCC66, 0xFFFFCC99, 0xFFFFCCCC, 0xFFFFCCFF,
            0xFFFFFF00, 0xFFFFFF33, 0xFFFFFF66, 0xFFFFFF99, 0xFFFFFFCC, 0xFFFFFFFF
    };

    /**
     * 16-bit gray levels of the 256 8-bit levels: level n gives n * 257, so 255 gives 0xFFFF.
     */
    public final static int[] entries = new int[256];

    static {
        for (int i = 0; i < entries.length; i++) {
            entries[i] = i * 257;
        }
    }

    /**
     * Starts true; only disabled() turns it off, and nothing here resets it.
     */
    private boolean enabled = true;
    /**
     * Starts as an empty array, so a palette from disabled() or the no-argument constructor
     * returns a zero-length array rather than null.
     */
    private ArgbColor[] colors = new ArgbColor[0];
    /**
     * Stored separately from colors.length. of() stores whatever size the caller passes, so the
     * two values can differ.
     */
    private int size;

    /**
     * Initializes a new instance of the Palette class.
     */
    private Palette() {
    }

    /**
     * Initializes a new instance of the Palette class.
     *
     * @param size  size of the colors array
     * @param array ARGB 32 bit colors array
     */
    private Palette(int size, ArgbColor[] array) {

        // The caller's array is kept by reference, so later changes to it show through
        // getColors().
        this.size = size;
        this.colors = array;
    }

    /**
     * Gets instance with grayscale.
     *
     * @param size size of the grayscale color array.
     * @return Palette.
     */
    public static Palette grayscale(int size) {

        Palette palette = new Palette();
        // An out-of-range size returns null instead of throwing, so callers must check the result.
        // A size of 0 passes and gives an empty color array.
        if (size < 0 || size > 256) {
            return null;
        }

        palette.colors = new ArgbColor[size];
        palette.size = 0;
        // At 256 entries the index itself is used as the gray level, giving 0, 1, ..., 255 in
        // steps of 1.
        if (size == 256) {
            for (int i = 0; i < 256; i++) {
                palette.colors[i] = ArgbColor.ofArgb(0xFF, i, i, i);
            }
        } else {
            for (int i = 0; i < size; i++) {
                // Spreads the levels evenly from 0 to 255 using integer division. For example,
                // size 4 gives 0, 85, 170 and 255.
                int b = 0xFF * i / Math.max(1, size - 1);
                palette.colors[i] = ArgbColor.ofArgb(0xFF, b, b, b);
            }
        }
        return palette;
    }

    /**
     * Returns instance with colors array.
     *
     * @param size  size of color array.
     * @param array ARGB 32bit color array.
     * @return Palette.
     */
    public static Palette of(final int size, final ArgbColor[] array) {
        return new Palette(size, array);
    }

    /**
     * Palette with the given flags and colors, as of().
     */
    public static Palette create(final int flags, final ArgbColor[] array) {
        return of(flags, array);
    }

    /**
     * Palette of count entries, each transparent black.
     */
    public static Palette createEmpty(final int count) {
        final ArgbColor[] colors = new ArgbColor[count];
        java.util.Arrays.fill(colors, ArgbColor.fromPacked(0));
        return of(0, colors);
    }

    /**
     * Palette without entries, as a non-indexed image has.
     */
    public static Palette createDefault() {
        return new Palette();
    }

    /**
     * Returns disabled palette
     *
     * @return empty Palette.
     */
    public static Palette disabled() {
        Palette palette = new Palette();
        // A disabled palette keeps the empty color array and a size of 0.
        palette.enabled = false;
        return palette;
    }

    /**
     * Gets a value indicating palette colors.
     */
    public final ArgbColor[] getColors() {
        // Returns the internal array itself, not a copy.
        return colors;
    }

    /**
     * Gets the size of the color array.
     */
    public final int getSize() {
        return size;
    }

    /**
     * The flags create() stored in the size slot: 1 when the entries carry alpha, 2 and 4 as the
     * pixel format sets them (see Blending.getImageData).
     */
    public final int getFlags() {
        return size;
    }
}
