package org.imaging.shared.render.gdi.core.helpers;

import java.awt.font.FontRenderContext;
import java.util.Locale;

import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.StringFormat;
import app.imaging.units.HeaderInfo;

/**
 * Font sizing for drawing text on a graphics context. The canvas draws through a transform that
 * maps page units to the device, so a font is handed to AWT sized in page units.
 */
public final class FontHelper {

    /**
     * Unit 3 (point) is the one FontSpec hands to AWT unchanged.
     */
    private static final int POINT_UNIT = 3;

    private FontHelper() {
    }

    /**
     * The font with its size converted from its own unit into the page units of the graphics,
     * divided by the page scale.
     */
    public static FontSpec scaleToGraphics(GraphicsContext graphics, FontSpec font) {
        float size = font.getSize();
        if (font.getUnit() != graphics.getPageUnit()) {
            size = (float) HeaderInfo.convertUnits(font.getUnit(), graphics.getPageUnit(), size);
        }
        float scale = graphics.getPageScale();
        if (scale > 0.0F) {
            size /= scale;
        }
        return new FontSpec(font.getName(), size, font.getStyle(), POINT_UNIT, font.getCharSet(),
                font.isVerticalFont());
    }

    /**
     * True when the font's family is not installed, so that AWT would draw it with its logical
     * fallback family.
     */
    public static boolean needsSubstitute(FontSpec font) {
        String family = font.getAwtFont().getFamily(Locale.ROOT);
        return !family.equalsIgnoreCase(font.getName());
    }

    /**
     * The font set for the direction of the format: a vertical format draws with a vertical font.
     */
    public static FontSpec applyFormat(FontSpec font, StringFormat format, int antialiasMode) {
        boolean vertical = format != null && format.isVertical();
        if (vertical == font.isVerticalFont()) {
            return font;
        }
        return new FontSpec(font.getName(), font.getSize(), font.getStyle(), font.getUnit(), font.getCharSet(),
                vertical);
    }

    /**
     * The tab stops of a format: one stop, four spaces of the font wide.
     */
    public static float[] tabWidth(GraphicsContext graphics, FontSpec font) {
        FontRenderContext context = new FontRenderContext(null, true, true);
        return new float[] {(float) font.getAwtFont().getStringBounds("    ", context).getWidth()};
    }
}
