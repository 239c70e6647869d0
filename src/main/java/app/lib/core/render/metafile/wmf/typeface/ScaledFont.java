package app.lib.core.render.metafile.wmf.typeface;

import app.graphics.geometry.FontFamily;
import pdf.file.PdfFile;

/**
 * A font family at a given size and style, turned into a drawable font on demand.
 */
public final class ScaledFont {

    private final String familyName;

    private final float size;

    private final int style;

    public ScaledFont(FontFamily family, float size) {
        this(family.getFamilyName(), size, 0);
    }

    private ScaledFont(String familyName, float size, int style) {
        this.familyName = familyName;
        this.size = size;
        this.style = style;
    }

    /**
     * Creates the font of the named family with the given size and style (the java.awt.Font
     * style bits).
     */
    public static ScaledFont create(String familyName, int size, int style) {
        return new ScaledFont(familyName, size, style);
    }

    /**
     * Gets the drawable font of this family, style and size.
     */
    public PdfFile toFont() {
        return new PdfFile(this.familyName, this.style, Math.round(this.size)).deriveFont(this.style, this.size);
    }
}
