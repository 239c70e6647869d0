package app.graphics.geometry;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;

import pdf.file.PdfFile;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * A font: a family, an em size in a unit, a style and a character set. The style bits are 1 bold,
 * 2 italic, 4 underline and 8 strikeout. The units are 2 pixel (at 96 dpi), 3 point, 4 inch,
 * 5 document (1/300 inch) and 6 millimetre; any other unit is taken as points.
 */
public class FontSpec {
    private static final int SYMBOL_CHARSET = 2;

    private final FontFamily family;
    private final float size;
    private final int style;
    private final int unit;
    private final int charset;
    private boolean verticalFont;
    private Font awtFont;

    public FontSpec(String name, float size) {
        this(name, size, 0, 3, 1);
    }

    public FontSpec(String name, float size, int style) {
        this(name, size, style, 3, 1);
    }

    public FontSpec(String name, float size, int style, int unit) {
        this(name, size, style, unit, 1);
    }

    public FontSpec(String name, float size, int style, int unit, int charset) {
        this(resolveFamily(name), size, style, unit, charset);
    }

    public FontSpec(String name, float size, int style, boolean underline, boolean strikeout, int charset) {
        this(resolveFamily(name), size, style, underline, strikeout, charset);
    }

    /**
     * A font whose text runs vertically when vertical is true.
     */
    public FontSpec(String name, float size, int style, int unit, int charset, boolean vertical) {
        this(resolveFamily(name), size, style, unit, charset);
        this.verticalFont = vertical;
    }

    public FontSpec(FontFamily family, float size) {
        this(family, size, 0, 3, 1);
    }

    public FontSpec(FontFamily family, float size, int style, int unit) {
        this(family, size, style, unit, 1);
    }

    public FontSpec(FontFamily family, float size, int style, boolean underline, boolean strikeout, int charset) {
        this(family, size, (style & 3) | (underline ? 4 : 0) | (strikeout ? 8 : 0), 3, charset);
    }

    /**
     * A system font: plain and in points. Nothing reads the system name back, so it is not kept.
     */
    public FontSpec(FontFamily family, float size, String systemName) {
        this(family, size, 0, 3, 1);
    }

    /**
     * A system font of the named family.
     */
    public FontSpec(String name, float size, String systemName) {
        this(resolveFamily(name), size, systemName);
    }

    public FontSpec(FontFamily family, float size, int style, int unit, int charset) {
        if (family == null) {
            throw new ArgumentNullException("family");
        }
        if (Float.isNaN(size) || Float.isInfinite(size) || size <= 0) {
            throw new ArgumentOutOfRangeException("emSize",
                    "The font size is incorrect. Must be valid positive number and not infinity.");
        }
        this.family = family;
        this.size = size;
        this.style = style;
        this.unit = unit;
        this.charset = charset;
    }

    /**
     * A name that no font answers to gives the generic sans-serif family.
     */
    private static FontFamily resolveFamily(String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        try {
            return new FontFamily(name);
        } catch (ArgumentRangeException ex) {
            return FontFamily.getLogicalFamilyOne();
        }
    }

    public static Font toAwtFont(FontSpec font) {
        return font.getAwtFont();
    }

    public static Font toFont(FontSpec font) {
        return font.getAwtFont();
    }

    /**
     * A font face with the attributes of the spec's AWT font, which the caller may then change.
     */
    public static PdfFile createAttributeOverridden(FontSpec font) {
        return new PdfFile(font.getAwtFont().getAttributes());
    }

    public String getName() {
        return this.family.getFamilyName();
    }

    public FontFamily getFamily() {
        return this.family;
    }

    public float getSize() {
        return this.size;
    }

    public int getStyle() {
        return this.style;
    }

    public int getStyleFlags() {
        return this.style;
    }

    /**
     * The style index that the family's metrics are kept under.
     */
    public int getFontIndex() {
        return this.style;
    }

    public int getUnit() {
        return this.unit;
    }

    public int getCharset() {
        return this.charset;
    }

    public int getCharSet() {
        return this.charset;
    }

    public boolean isVerticalFont() {
        return this.verticalFont;
    }

    public boolean isItalic() {
        return (this.style & 2) != 0;
    }

    public boolean getUnderline() {
        return (this.style & 4) != 0;
    }

    public boolean getStrikeout() {
        return (this.style & 8) != 0;
    }

    public boolean isSymbolFont() {
        return this.charset == SYMBOL_CHARSET;
    }

    /**
     * The size in points.
     */
    private float getSizeInPoints() {
        switch (this.unit) {
            case 2:
                return this.size * 72.0F / 96.0F;
            case 4:
                return this.size * 72.0F;
            case 5:
                return this.size * 72.0F / 300.0F;
            case 6:
                return this.size * 72.0F / 25.4F;
            default:
                return this.size;
        }
    }

    /**
     * The AWT font of this family, style and size, made on first use.
     */
    public Font getAwtFont() {
        if (this.awtFont == null) {
            final Map<TextAttribute, Object> attributes = new HashMap<>();
            attributes.put(TextAttribute.FAMILY, getName());
            attributes.put(TextAttribute.SIZE, getSizeInPoints());
            if ((this.style & 1) != 0) {
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
            }
            if (isItalic()) {
                attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
            }
            if (getUnderline()) {
                attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            }
            if (getStrikeout()) {
                attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
            // A PdfFile, so the faces derived from it stay PdfFile for the callers that cast them.
            this.awtFont = new PdfFile(attributes);
        }
        return this.awtFont;
    }

    public Font getNativeFont() {
        return getAwtFont();
    }

    /**
     * The AWT font, which carries the face's italic angle.
     */
    public Font getMetrics() {
        return getAwtFont();
    }

    public void dispose() {
        this.awtFont = null;
    }
}
