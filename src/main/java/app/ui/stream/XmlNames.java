/*
 * Static helpers for XML names: localName strips an "xmlns:" prefix, and toIdentifier escapes a
 * label through XmlElement.escape.
 */
package app.ui.stream;

import app.arrays.dynamic.SystemStrings;
import xmlio.XmlElement;

public final class XmlNames {
    public static String localName(String value) {
        if (SystemStrings.startsWithCulture(value, "xmlns:")) {
            // Drop the "xmlns" prefix and join the remaining colon-separated parts.
            String[] splitted = SystemStrings.splitByChars(value, ':');
            String result = SystemStrings.EMPTY;
            // Starting at index 1 skips "xmlns". The colons are dropped, so "xmlns:a:b" gives
            // "ab", and any other value is returned unchanged.
            for (int i = 1; i < splitted.length; i++)
                result = (SystemStrings.concatStrings(result, splitted[i]));
            return result;
        }
        return value;
    }

    public static String toIdentifier(String label, boolean lowerNeeded) {
        return XmlElement.escape(label);
    }
}
