/*
 * Converts a FontSpec in point units into a NameTable font record, copying the name and char set,
 * rounding the size, and unpacking style bits into a weight and three flag bytes.
 */
package com.lanvitec.internal.graphics.formats.metafile.converters;

import app.exceptions.ArgumentOutOfRangeException;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.FontSpec;
import codec.state.NameTable;

public final class FontConverter {
    public static NameTable convertFont(FontSpec font) {
        // Any unit value other than 3 is rejected before a record is built.
        if (font.getUnits() != 3)
            throw new ArgumentOutOfRangeException("font", "Support only Point unit.");
        NameTable state = new NameTable();
        state.setName(font.getName());
        state.setSize(TypeUtil.roundToInt(font.getSize(), 13));
        // Bit 1 selects weight 700 over 400, and bits 2, 4 and 8 set italic, underline and
        // strikeout, so a style of 5 gives weight 700, italic 0, underline 1 and strikeout 0.
        state.setWeight(((font.getStyle() & 1) == 1) ? 700 : 400);
        state.setItalic((byte) (((font.getStyle() & 2) == 2) ? 1 : 0));
        state.setUnderline((byte) (((font.getStyle() & 4) == 4) ? 1 : 0));
        state.setStrikeout((byte) (((font.getStyle() & 8) == 8) ? 1 : 0));
        state.setCharSet((byte) font.getCharSet());
        return state;
    }

}
