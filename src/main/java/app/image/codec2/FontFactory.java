package app.image.codec2;

import app.graphics.text.TextFont;
import font.table2.FontRegistry;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Maths;
import app.emfplus.Cursor2;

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
    public static TextFont createFont(Cursor2 kenValue) {
        // first the name
        String name = SystemStrings.trim(kenValue.getFontName());

        // This is called after the name is read and before the size is read. Keep it in that
        // order.
        kenValue.readPadding();

        // then the size
        float size = Maths.absFloat(kenValue.getSize());

        // now the style flags
        int attributes = 0;
        // Bits 1, 2, 8 and 4 are copied unchanged, matching FontConverter's bold, italic, strike
        // and underline bits. All other flag bits are dropped.
        if ((kenValue.getFlags() & 1) == 1) {
            attributes |= 1;
        }

        if ((kenValue.getFlags() & 0x2) == 2) {
            attributes |= 2;
        }

        if ((kenValue.getFlags() & 0x8) == 8) {
            attributes |= 8;
        }
        if ((kenValue.getFlags() & 0x4) == 4) {
            attributes |= 4;
        }
        // return the font from the available ones

        return  FontRegistry.getInstance().createFontDefault(name, size, attributes);

    }

}
