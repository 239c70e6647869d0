package app.imaging.units;

import app.font2.FontResource;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.StringFormat;
import org.imaging.shared.render.gdi.core.helpers.FontHelper;
import pdf.file.PdfFile;

import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Text helpers shared by the layout and font code.
 */
public final class Leading {

    private Leading() {
    }

    /**
     * Drops the trailing white space of a run; the start stays where it is.
     */
    public static String trim(String text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * Copies the attributes of a face and applies the style bits to them: 1 bold, 2 italic,
     * 4 underline and 8 strikeout. The decorations are left out when only the metrics are wanted.
     */
    public static Map attributesFor(Map attributes, int fontStyle, boolean metricsOnly) {
        final Map map = new HashMap(attributes);
        map.put(TextAttribute.WEIGHT, (fontStyle & 1) != 0 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        map.put(TextAttribute.POSTURE, (fontStyle & 2) != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        if (!metricsOnly) {
            if ((fontStyle & 4) != 0) {
                map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            }
            if ((fontStyle & 8) != 0) {
                map.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
            }
        }
        return map;
    }

    /**
     * Creates a plain face of the named family at the given size. A family the resource holds is
     * taken under the resource's spelling; an unknown name gives the system's substitute, whose
     * name then differs from the one asked for.
     */
    public static PdfFile createFont(String name, float size, FontResource resource) {
        String family = name;
        if (resource != null && resource.getHandle() != null) {
            for (FontFamily face : resource.getFaces()) {
                if (face.getFamilyName().equalsIgnoreCase(name)) {
                    family = face.getFamilyName();
                    break;
                }
            }
        }
        final Map map = new HashMap();
        map.put(TextAttribute.FAMILY, family);
        map.put(TextAttribute.SIZE, size);
        return new PdfFile(map);
    }

    /**
     * The tab stops of a layout that has no string format of its own: one stop every four em of
     * the font, so tabs line up alike whatever surface the text is measured on.
     */
    public static float[] computeAdvances(GraphicsContext graphics, FontSpec font) {
        return new float[] { font.getSize() * 4.0f };
    }

    /**
     * The font set for the direction of the format, as FontHelper.applyFormat gives it.
     */
    public static FontSpec adjustFont(FontSpec font, StringFormat format, int antialiasMode) {
        return FontHelper.applyFormat(font, format, antialiasMode);
    }
}
