/*
 * Turns a font description into ready-to-use font objects plus text-decoration flags for drawing.
 * loadFrom reads a FontRecord, resolves the family name (decoding raw name bytes through the
 * renderer when no text name is stored), maps size, weight, posture and width onto text
 * attributes, and derives an upright font and, for a noticeable angle, a rotated one. applyTo
 * later picks one of the two and installs it on the renderer's graphics. A spec can also be built
 * directly from a family, style and size, and copy duplicates a spec while sharing its already
 * derived font objects.
 */
package app.font.spec;

import app.arrays.dynamic.Copyable;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.FontFamily;
import app.lib.core.render.metafile.wmf.typeface.ScaledFont;
import font.fallback.FontFallback;
import pdf.file.PdfFile;
import render.graphics.GraphicsRenderer;

import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

public final class FontSpec implements Copyable {

    /**
     * Font that applyTo uses when its rotation argument is 2; it is the same object as font when
     * no rotation applies.
     */
    private PdfFile rotatedFont;

    private PdfFile font;

    private int size;

    private float pointSize;

    private boolean strikethrough;

    private boolean hasFlagLow;

    private boolean underlined;

    private boolean italic;

    private String family;

    /** Set when the record's {@code charset} byte is 5. */
    private boolean decorative;


    /**
     * Loads from the FontRecord held in the data record's header.
     */
    public FontSpec(GraphicsRenderer flags, DataRecord dataRecord) {
        loadFrom(flags, dataRecord.header);
    }

    
    public FontSpec(GraphicsRenderer flags, FontRecord metafileFontRecord) {
        loadFrom(flags, metafileFontRecord);
    }

    /**
     * Builds from an explicit family; size is stored as 1 and pointSize as 0 regardless of the
     * size argument, which only sizes the created font, and no rotation is applied.
     */
    public FontSpec(String family, int style, int size) {
        this.strikethrough = false;
        this.hasFlagLow = false;
        this.decorative = false;
        this.font = ScaledFont.create(family, size, style).toFont();
        this.rotatedFont = this.font;
        this.family = family;
        this.size = 1;
        this.pointSize = 0.0f;
    }

    private void loadFrom(GraphicsRenderer flags, FontRecord fontRecord) {
        // Ascent and descent are read in tenths: pointSize is ascent / 10 and the rotation angle,
        // in radians, is (descent - ascent) / 10, so ascent 120 and descent 135 give pointSize
        // 12.0 and an angle of 1.5.
        this.pointSize = fontRecord.ascent / 10.0f;
        float rotation = (fontRecord.descent - fontRecord.ascent) / 10.0f;
        switch (fontRecord.charset) {
            case 3:
                this.strikethrough = true;
                break;
            case 4:
                this.hasFlagLow = true;
                break;
            case 5:
                this.decorative = true;
                break;
        }
        Map<TextAttribute, Object> attributesMap = new HashMap<>();
        // The same converted flagLow value is kept as size and passed to decodeText together with
        // faceBytes when no text face name was read.
        int collectionIndex = this.size = TypeUtil.convert(fontRecord.flagLow, 6);
        this.family = fontRecord.faceName;
        if (this.family == null) {
            this.family = flags.decodeText(collectionIndex, fontRecord.faceBytes);
        }
        String familyToUse = this.family;
        if (!"".equals(familyToUse)) {
            attributesMap.put(TextAttribute.FAMILY, familyToUse);
        } else {
            // No face name: fall back to the generic family from the pitch-and-family byte
            switch (fontRecord.pitchFamily & 240) {
                // Only the upper four bits select the generic family; a byte of 0x22 masks to 32
                // and gives sansserif, while unknown values leave the family empty.
                case 0:
                default:
                    familyToUse = "";
                    break;
                case 16:
                    familyToUse = "serif";
                    break;
                case 32:
                    familyToUse = "sansserif";
                    break;
                case 48:
                    familyToUse = "monospaced";
                    break;
                case 64:
                    familyToUse = "script";
                    break;
                case 80:
                    familyToUse = "decorative";
                    break;
            }
            attributesMap.put(TextAttribute.FAMILY, familyToUse);
            this.family = familyToUse;
        }
        Float fontSize = null;
        // A positive height is divided by 1.2 (24 gives 20.0), a negative one is used as an
        // absolute size (-12 gives 12.0), and zero leaves the size attribute unset.
        if (fontRecord.height > 0) {
            fontSize = fontRecord.height / 1.2f;
        } else if (fontRecord.height < 0) {
            fontSize = (float) -fontRecord.height;
        }
        if (fontSize != null) {
            attributesMap.put(TextAttribute.SIZE, fontSize);
        }
        // Weight 0 sets no weight attribute; other values fall into bands 100 wide, so 400 to 499
        // gives regular and 700 to 799 gives bold, with anything below 300 extra light and 900 or
        // more ultra bold.
        if (fontRecord.weight != 0) {
            attributesMap.put(TextAttribute.WEIGHT, fontRecord.weight < 400 ? fontRecord.weight < 300 ? TextAttribute.WEIGHT_EXTRA_LIGHT : TextAttribute.WEIGHT_DEMILIGHT : fontRecord.weight < 700 ? fontRecord.weight < 500 ? TextAttribute.WEIGHT_REGULAR : fontRecord.weight < 600 ? TextAttribute.WEIGHT_MEDIUM : TextAttribute.WEIGHT_DEMIBOLD : fontRecord.weight < 800 ? TextAttribute.WEIGHT_BOLD : fontRecord.weight < 900 ? TextAttribute.WEIGHT_EXTRABOLD : TextAttribute.WEIGHT_ULTRABOLD);
        }
        if (fontRecord.italic != 0) {
            attributesMap.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        } else {
            attributesMap.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        attributesMap.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        // The italic flag is taken from the record's underline byte and the underlined flag from
        // its strikeout byte; neither is added to the attributes map.
        this.italic = fontRecord.underline != 0;
        this.underlined = fontRecord.strikeout != 0;
        // The family goes through FontFallback, and the resolved name replaces the FAMILY
        // attribute set above before the 16-point base font is derived with all attributes.
        FontFamily fontFamily = FontFallback.parseOrDefault(this.family);
        ScaledFont extendedFont = new ScaledFont(fontFamily, 16.0f);
        attributesMap.put(TextAttribute.FAMILY, fontFamily.getFamilyName());
        this.font = extendedFont.toFont().deriveFont(attributesMap);
        // Width is scaled only when an explicit size was set: the ratio is the record width over
        // the average of the metrics' character widths, so width 10 against an average of 8 gives
        // a WIDTH of 1.25.
        if (fontRecord.width != 0 && fontSize != null) {
            int[] charWidths = flags.getGraphics().getFontMetrics(this.font).getWidths();
            float overallWidth = 0.0f;
            for (int charWidth : charWidths) {
                overallWidth += charWidth;
            }
            float sourceWidth = overallWidth / charWidths.length;
            attributesMap.put(TextAttribute.WIDTH, fontRecord.width / sourceWidth);
            this.font = this.font.deriveFont(attributesMap);
        }
        // Angles within 0.05 radians of zero reuse the upright font instead of deriving a rotated
        // one.
        this.rotatedFont = Math.abs(rotation) > 0.05d ? this.font.deriveFont(AffineTransform.getRotateInstance(rotation)) : this.font;
    }

    public final String getFamily() {
        return this.family;
    }

    public final boolean isUnderlined() {
        return this.underlined;
    }

    public final void applyTo(GraphicsRenderer flags, int rotation) {
        PdfFile appliedFont = rotation == 2 ? this.rotatedFont : this.font;
        flags.getGraphics().setFont(appliedFont);
    }

    public final int getSize() {
        return this.size;
    }

    public final boolean isDecorative() {
        return this.decorative;
    }

    public final PdfFile getRotatedFont() {
        return this.rotatedFont;
    }

    public final boolean isStrikethrough() {
        return this.strikethrough;
    }

    public final float getPointSize() {
        return this.pointSize;
    }

    public final boolean hasFlagLow() {
        return this.hasFlagLow;
    }

    public final PdfFile getFont() {
        return this.font;
    }

    public final boolean isItalic() {
        return this.italic;
    }

    @Override
    public final FontSpec copy() {
        // The family constructor builds a fresh font with style 0 only to create the object; every
        // field, including both font references, is then overwritten from this spec, so the copy
        // shares the same font objects.
        FontSpec clone = new FontSpec(this.family, 0, this.size);
        clone.rotatedFont = this.rotatedFont;
        clone.font = this.font;
        clone.pointSize = this.pointSize;
        clone.strikethrough = this.strikethrough;
        clone.hasFlagLow = this.hasFlagLow;
        clone.underlined = this.underlined;
        clone.italic = this.italic;
        clone.decorative = this.decorative;
        return clone;
    }
}
