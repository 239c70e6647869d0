package app.image.codec2;

import app.graphics.text.TextFont;
import font.table2.FontRegistry;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Maths;
import codec.state.NameTable;

/**
 * The factory for creating {@link TextFont fonts}.
 * 
 */
public final class FontConverter {

    /**
     * Creates a font for an EMF log font record from its face name, height, weight and style flags.
     * 
     * @param rec the EMF record
     * @return the font
     * 
     */
    public static TextFont createFont(NameTable rec) {
        // first the name
        String name = SystemStrings.trim(rec.getFaceName());

        // then the size
        float size = Maths.absInt(rec.getHeight());

        // now the style flags
        int attributes = 0;
        // A weight of 700 or more counts as bold.
        if (rec.getWeight() >= 700) {
            attributes |= 1;
        }

        // Only the low byte is tested; any nonzero value sets the flag.
        if ((rec.getItalicFlags() & 0xFF) > 0) {
            attributes |= 2;
        }
        if ((rec.getUnderlineFlags() & 0xFF) > 0) {
            attributes |= 4;
        }
        if ((rec.getStrikeFlags() & 0xFF) > 0) {
            attributes |= 8;
        }
        // return the font from the available ones

        return  FontRegistry.getInstance().createFontDefault(name, size, attributes);
    }

}
