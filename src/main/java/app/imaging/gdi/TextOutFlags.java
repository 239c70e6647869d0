package app.imaging.gdi;

/**
 * Option bits of a metafile text-out record (ExtTextOut fuOptions).
 */
public final class TextOutFlags {
    /** The background rectangle is filled with the background colour. */
    public static final int ETO_OPAQUE = 0x0002;

    /** The text is clipped to the rectangle. */
    public static final int ETO_CLIPPED = 0x0004;

    private TextOutFlags() {
    }
}
