/*
 * Refuses embedding for a TrueTypeFont3 whose FsSelection flags, read through BitExtractor, are
 * non-default and mark it italic or oblique; any other font may be embedded.
 */
package app.pdf.font.filter;

import font.opentype.table.BitExtractor;
import font.opentype.table.FsSelection;
import font.opentype.table.TrueTypeFont3;
import lib.common.cidfont.Validatable;

final class FontFilter implements Validatable {
	private final TrueTypeFont3 font;

	public FontFilter(TrueTypeFont3 font){
		this.font = font;
	}

	@Override
	public final boolean canEmbed(){
		FsSelection flags = BitExtractor.createFromHeader(font);
		if (!flags.isDefault()) {
            if (flags.isItalic()) {
				return false;
			}
            if (flags.isOblique()) {
            	return false;
            }

        }
		return true;
		
	}
}
