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

    private LayoutFlags() {
    }
}
