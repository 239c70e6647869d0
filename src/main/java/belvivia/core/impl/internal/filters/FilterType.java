/*
 * Translates PDF filter names, including short aliases, to integer codes 0–11 and back.
 * FilterChain uses these codes to choose the filter implementation.
 */
package belvivia.core.impl.internal.filters;

import app.array.ArgumentOutOfRangeException;
import app.collect.StringIndex;

public final class FilterType {

    /**
     * The position in this table is what codeFromName switches on, so inserting or reordering
     * entries shifts every mapping after that point. Aliases sit next to their full names.
     */
    private static final StringIndex FILTER_NAMES = new StringIndex(
            "None", 
            "LZWDecode", "LZW",
            "FlateDecode", "Fl",
            "ANCIIHexDecode", "ASCIIHexDecode", "AHx",
            "ASCII85Decode", "A85",
            "CCITTFaxDecode", "CCF",
            "RunLengthDecode", "RL",
            "JBIG2Decode",
            "DCTDecode", "DCT",
            "JPXDecode",
            "Crypt",
            "Composite"
    );

    /**
     * Example: "AHx" is at index 7, which gives code 3. For every code 0–11, nameFromCode returns
     * a name that maps back to the same code.
     */
    public static int codeFromName(String name) {
        switch (FILTER_NAMES.indexOf(name)) {
            case 0: return 0;
            case 1: case 2: return 1;
            case 3: case 4: return 2;
            case 5: case 6: case 7: return 3;
            case 8: case 9: return 4;
            case 10: case 11: return 5;
            case 12: case 13: return 6;
            case 14: return 7;
            case 15: case 16: return 8;
            case 17: return 9;
            case 18: return 10;
            case 19: return 11;
            // Any index outside 0–19, as for a name not in the table, throws
            // ArgumentOutOfRangeException.
            default: throw new ArgumentOutOfRangeException("Unrecognized filter type.");
        }
    }

    public static String nameFromCode(int code) {
        switch (code) {
            case 0: return "None";
            case 1: return "LZWDecode";
            case 2: return "FlateDecode";
            case 3: return "ASCIIHexDecode";
            case 4: return "ASCII85Decode";
            case 5: return "CCITTFaxDecode";
            case 6: return "RunLengthDecode";
            case 7: return "JBIG2Decode";
            case 8: return "DCTDecode";
            case 9: return "JPXDecode";
            case 10: return "Crypt";
            case 11: return "Composite";
            // Codes outside 0–11 throw rather than returning a placeholder name.
            default: throw new ArgumentOutOfRangeException("Unrecognized filter type.");
        }
    }
}
