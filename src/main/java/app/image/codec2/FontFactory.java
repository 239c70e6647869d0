package app.image.codec2;

import app.graphics.text.TextFont;
import font.table2.FontRegistry;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Maths;
import lib.common.data.NamedMetric;

/**
 * The factory for creating fonts.
 *
 */
public final class FontFactory {

    /**
     * Creates a font for an EMF+ font object from its name, size and style flags.
     *
     * @param kenValue  the EMF+ font object
     * @return the font
     *
     */
    public static TextFont createFont(NamedMetric kenValue) {
        // first the name
        String name = SystemStrings.trim(kenValue.getName());

        // This is called after the name is read and before the size is read. Keep it in that
        // order.
        kenValue.getCount();

        // then the size
        float size = Maths.absFloat(kenValue.getRatio());

        // now the style flags
        int attributes = 0;
        // Bits 1, 2, 8 and 4 are copied unchanged, matching FontConverter's bold, italic, strike
        // and underline bits. All other flag bits are dropped.
        if ((kenValue.getSize() & 1) == 1) {
            attributes |= 1;
        }

        if ((kenValue.getSize() & 0x2) == 2) {
            attributes |= 2;
        }

        if ((kenValue.getSize() & 0x8) == 8) {
            attributes |= 8;
        }
        if ((kenValue.getSize() & 0x4) == 4) {
            attributes |= 4;
        }
        // return the font from the available ones

        return  FontRegistry.getInstance().createFontDefault(name, size, attributes);

    }

}
