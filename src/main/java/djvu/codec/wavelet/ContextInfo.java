/*
 * Holds a three-value entry of bit count, bit value and a third length value, built either from
 * fixed presets or from a flat table of triples; BitWriter consumes the first two.
 */
package djvu.codec.wavelet;

public class ContextInfo {
    private int stateCode;
    private int mode;
    private int level;

    /**
     * forState yields (3, 1, 0) and forPass yields (4, 1, 0). BitWriter.writeBits uses
     * stateCode (getLevel) as the bit count and mode (getState) as the bit value.
     */
    public static ContextInfo forState() {
        final ContextInfo info = new ContextInfo();
        info.stateCode = 3;
        info.mode = 1;
        info.level = 0;
        return info;
    }

    /**
     * Rows are stored flat, three ints per row, so a row begins at index * 3; an index past the
     * last row throws ArrayIndexOutOfBoundsException.
     */
    public static ContextInfo fromTable(int[] source, int index) {
        final ContextInfo info = new ContextInfo();
        info.stateCode = source[index * 3];
        info.mode = source[index * 3 + 1];
        info.level = source[index * 3 + 2];
        return info;
    }

    public static ContextInfo forPass() {
        final ContextInfo info = new ContextInfo();
        info.stateCode = 4;
        info.mode = 1;
        info.level = 0;
        return info;
    }

    /**
     * Seven rows of count, value and length, each with length 0, in the layout fromTable expects.
     */
    private static final int[] CONTEXT_TABLE = new int[21];

    static {
        CONTEXT_TABLE[0] = 7;
        CONTEXT_TABLE[1] = 3;
        CONTEXT_TABLE[2] = 0;

        CONTEXT_TABLE[3] = 6;
        CONTEXT_TABLE[4] = 3;
        CONTEXT_TABLE[5] = 0;

        CONTEXT_TABLE[6] = 3;
        CONTEXT_TABLE[7] = 3;
        CONTEXT_TABLE[8] = 0;

        CONTEXT_TABLE[9] = 1;
        CONTEXT_TABLE[10] = 1;
        CONTEXT_TABLE[11] = 0;

        CONTEXT_TABLE[12] = 3;
        CONTEXT_TABLE[13] = 2;
        CONTEXT_TABLE[14] = 0;

        CONTEXT_TABLE[15] = 6;
        CONTEXT_TABLE[16] = 2;
        CONTEXT_TABLE[17] = 0;

        CONTEXT_TABLE[18] = 7;
        CONTEXT_TABLE[19] = 2;
        CONTEXT_TABLE[20] = 0;
    }

    public static ContextInfo forLevel(int level) {
        // Offsets by 3 so levels -3 to 3 select rows 0 to 6: forLevel(0) gives row 3, one bit of
        // value 1, and forLevel(-3) gives row 0, seven bits of value 3; any other level indexes
        // outside the 21 entries and throws.
        final int index = level + 3;
        return fromTable(CONTEXT_TABLE, index);
    }

    /**
     * setLevel writes the bit count and setState the bit value, matching getLevel and getState,
     * while getLength reads the third value, which no setter changes.
     */
    public void setLevel(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setState(int mode) {
        this.mode = mode;
    }

    public int getLength() {
        return level;
    }

    public int getState() {
        return mode;
    }

    public int getLevel() {
        return stateCode;
    }
}
