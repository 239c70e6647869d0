/*
 * Gives a text form that labels from and to values through StringUtil.concat.
 */
package app.text.format;

import app.array.StringUtil;

public class RangeFormatter {

    @Override
    public String toString() {
        return StringUtil.concat("from=", null, ", to=")
                + null;
    }
}
