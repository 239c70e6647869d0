/*
 * Replacement function for CSS escape matches: each matched escape becomes one character, or is
 * removed when its digits fail to parse.
 */
package css.escape;

import app.core.lib.internal.base.util.regex.MatchFunction;
import app.core.lib.internal.base.util.regex.Matcher2;
import lib.engine.core.system.html.dom.css.StyleSheet;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;

final class UnescapeResolver extends MatchFunction {
    UnescapeResolver(CssIdentifier identifier) {
    }

    @Override
    public final String apply(Matcher2 match) {
        int[] parsedValue = {0};
        // Skips the leading backslash and parses the rest as hex, allowing surrounding whitespace.
        boolean parseSuccess = NumericStrings.tryParseInt(SystemStrings.substringFrom(match.getGroupText(), 1), 0x203, StyleSheet.DEFAULT_LOCALE, parsedValue);
        int code = parsedValue[0];
        if (parseSuccess) {
            // The cast to char keeps only the low 16 bits of the parsed code.
            return SystemStrings.repeatChar((char) code, 1);
        }
        return SystemStrings.EMPTY;
    }
}
