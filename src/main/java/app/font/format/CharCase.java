/*
 * Changes the case of one character using the culture that is current at the time of the call,
 * since CultureInfo.getCurrent() is read on each call.
 */
package app.font.format;

import app.arrays.dynamic.CharUnicodeUtil;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

public final class CharCase {
    public static char toLower(char c) {
        return CharUnicodeUtil.toLowerCulture(c, CultureInfo.getCurrent());
    }

    public static char toUpper(char c) {
        return CharUnicodeUtil.toUpper(c, CultureInfo.getCurrent());
    }
}
