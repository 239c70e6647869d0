/*
 * Picks a name for a Type1 font model, falling back through three sources in turn: the base font's
 * name, then the model's base name, then the font table's full name. It returns an empty string if
 * all are missing or empty.
 */
package pdf.crypto.handler;

import lib.common.cidfont.Type1FontModel;
import app.number.value.PdfNamed;
import app.arrays.dynamic.SystemStrings;
import font.opentype.table.FontTableView;

public class HandlerNameResolver
{
    HandlerNameResolver() {}


    public String resolveName(final Type1FontModel fontModel) {

        PdfNamed selfName = fontModel.getBaseFont();
        if (selfName != null && !SystemStrings.isNullOrEmpty(selfName.getName()))
            return selfName.getName();
        if (!SystemStrings.isNullOrEmpty(fontModel.getBaseName())) {
            return fontModel.getBaseName();
        }
        // Only reached when neither earlier name is usable.
        FontTableView v = fontModel.getFont();
        if (v != null && !SystemStrings.isNullOrEmpty(v.getFullName())) {
            return v.getFullName();
        } else
            return "";
    }
}
