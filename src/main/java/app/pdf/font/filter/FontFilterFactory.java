/*
 * Chooses an embedding filter for a font: a TrueTypeFont3, passed directly or as a
 * Type1FontModel's loaded font, gets a FontFilter, and any other font gets an AllowAllFontFilter.
 */
package app.pdf.font.filter;

import app.collect.ObjectUtil;
import font.opentype.table.FontTableView;
import font.opentype.table.TrueTypeFont3;
import lib.common.cidfont.AllowAllFontFilter;
import lib.common.cidfont.Type1FontModel;
import lib.common.cidfont.Validatable;

public class FontFilterFactory {
	public static Validatable createFilter(FontTableView font){
		if(ObjectUtil.isInstance(font, TrueTypeFont3.class)){
			return new FontFilter(ObjectUtil.cast(font, TrueTypeFont3.class));
		}
		return new AllowAllFontFilter();
	}
	public static Validatable createFilterForModel(Type1FontModel font) {
		// Only the font the model has loaded is checked, never the model itself.
		if(ObjectUtil.isInstance(font.getLoadedFont(), TrueTypeFont3.class)){
			return new FontFilter(ObjectUtil.cast(font.getLoadedFont(), TrueTypeFont3.class));
		}
		return new AllowAllFontFilter();
	}

}
