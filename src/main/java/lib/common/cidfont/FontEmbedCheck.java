/*
 * Decides from the font header's selection flags whether the font passes: the default, bold or
 * oblique flag each fail it, and otherwise it passes when outlined or when not struck out.
 */
package lib.common.cidfont;

import font.opentype.table.BitExtractor;
import font.opentype.table.FsSelection;
import font.opentype.table.TrueTypeFont3;

final class FontEmbedCheck implements Validatable
{
    private final TrueTypeFont3 font;

    public FontEmbedCheck(TrueTypeFont3 font)
    {
        this.font = font;
    }

    @Override
    public final boolean canEmbed()
    {
        FsSelection selection = BitExtractor.createFromHeader(this.font);
        if (selection.isDefault())
            return false;
        if (selection.isBold())
            return false;
        if (selection.isOblique())
            return false;
        return (selection.isOutlined()) || (!selection.isStrikeout());
    }
}
