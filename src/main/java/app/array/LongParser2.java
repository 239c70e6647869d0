package app.array;

import app.system.env.number.Settings;

public final class LongParser2 {

    /**
       Parses a long string using the given number style and format provider.

       @param  s   the formatted string
       @param  style the number style
       @param  formatInfo  the format provider defining how to interpret the string
       @return <c>s</c> interpreted as a <c>long</c>
     */
    public static long parseLong(String s, int style, Sequence formatInfo) {
        // Delegates entirely. Validation and exceptions for bad input come from
        // Settings.parseLong.
        return Settings.parseLong(s, style, formatInfo);
    }
}
