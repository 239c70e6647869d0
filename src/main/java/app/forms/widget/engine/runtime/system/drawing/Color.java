package app.forms.widget.engine.runtime.system.drawing;

import app.pdf.color.Color2;

/**
 * A mutable ARGB color value; the empty color has all components 0.
 */
public final class Color {
    private int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    public static Color getEmpty() {
        return new Color(0);
    }

    /**
     * Opaque color; each component is masked to 0..255.
     */
    public static Color fromRgb(int r, int g, int b) {
        return new Color(0xFF000000 | (r & 255) << 16 | (g & 255) << 8 | b & 255);
    }

    public static Color2 toArgbValue(Color color) {
        return new Color2(color.argb);
    }

    public Color copy() {
        return new Color(this.argb);
    }

    public void copyTo(Color target) {
        target.argb = this.argb;
    }
}
