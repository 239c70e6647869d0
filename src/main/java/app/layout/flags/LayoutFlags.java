package app.layout.flags;

/**
 * Layout switches that apply to the whole process. Each starts off.
 */
public final class LayoutFlags {
    /**
     * When set, a bare WMF (one without a placeable header) reports 72 dpi instead of the scale
     * derived from its records.
     */
    public static boolean forceDefaultDpi;

    /**
     * When set, a paragraph whose text holds special characters is shaped even if it is a single
     * character.
     */
    public static boolean forceShaping;

    /**
     * When set, every paragraph with special characters goes through shaping, whatever its
     * length.
     */
    public static boolean shapeAllText;

    private LayoutFlags() {
    }
}
