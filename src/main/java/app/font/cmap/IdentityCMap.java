/*
 * A CMap whose constructor fixes the Adobe registry, the Identity ordering, supplement 0 and
 * two-byte codes, and whose conversions compute results directly from the number rather than from
 * a mapping table.
 */
package app.font.cmap;

import app.array.CodePointHelper;
import app.array.NumberParser;
import app.array.StringUtil;

public final class IdentityCMap extends CMap
{
    public IdentityCMap(final boolean vertical) {
        this.setVertical(vertical);
        this.setCMapName(vertical ? "Identity-H" : "Identity-V");
        this.setOutput(null);
        this.setTwoByteCodes(2);
        this.setRegistry("Adobe");
        this.setOrdering("Identity");
        this.setSupplement(0);
    }
    
    @Override
    public final String toUnicode(final int code) {
        // Converts the code to base-16 text and passes it through StringUtil.padHex, so code 255
        // becomes "ff" before padding.
        return StringUtil.padHex(NumberParser.toRadixString(code, 16));
    }
    
    @Override
    public final int[] getCodes(final String unicode) {
        return new int[] { CodePointHelper.indexOfCodePoint(unicode, 515) };
    }
    
    @Override
    public final String[] getUnicodeArray(final int code) {
        // Always a one-element array holding the same text that toUnicode gives.
        return new String[] { this.toUnicode(code) };
    }
}
