package svg.css;

import app.dex.util.access.StringIndex;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;

/**

 Provides parsing of the strokewidth/userspaceonuse unit keywords.
 */
public final class UnitKeywordParser {
    private static final StringIndex keywords = new StringIndex("strokewidth", "userspaceonuse");

    /**
     Parses a unit keyword into its index.
     @param s The string to be parsed.
     @param flag Receives the parsed value.
     @return always true; an unknown keyword throws.*/
    public static boolean parseFlag(String s, int[] flag) {
        switch (keywords.indexOf(SystemStrings.trim(SystemStrings.toLowerCurrent(s)))) {
            case 0:
                flag[0] = 0;
                return true;
            case 1:
                flag[0] = 1;
                return true;
            default:
                throw new ArgumentRangeException("Invalid token.");
        }
    }
}
