package codec.header;

/**
 * The lines of a JBIG2 Huffman table and the prefix codes given to them: codes of one length
 * follow one another in line order, after the codes of the shorter lengths.
 */
final class CodeTable {

    /**
     * @param lowerRange the line of the values below the lowest, which count down from its low
     */
    CodeTable(int[] prefixLengths, int[] rangeLengths, int[] rangeLows, int lowerRange) {
        this.prefixLengths = prefixLengths;
        this.rangeLengths = rangeLengths;
        this.rangeLows = rangeLows;
        this.lowerRange = lowerRange;
        this.codes = new int[prefixLengths.length];
        int maxLength = 0;
        for (int length : prefixLengths) {
            maxLength = Math.max(maxLength, length);
        }
        int[] counts = new int[maxLength + 1];
        for (int length : prefixLengths) {
            counts[length]++;
        }
        counts[0] = 0;
        int firstCode = 0;
        for (int length = 1; length <= maxLength; length++) {
            firstCode = firstCode + counts[length - 1] << 1;
            int code = firstCode;
            for (int i = 0; i < prefixLengths.length; i++) {
                if (prefixLengths[i] == length) {
                    codes[i] = code++;
                }
            }
        }
    }

    // Fields
    private final int[] prefixLengths;
    private final int[] rangeLengths;
    private final int[] rangeLows;
    private final int lowerRange;
    private final int[] codes;

}
