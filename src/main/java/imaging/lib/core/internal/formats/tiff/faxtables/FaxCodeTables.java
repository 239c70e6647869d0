package imaging.lib.core.internal.formats.tiff.faxtables;

/**
 * Lookup tables of the CCITT fax decoders, as triples (step, code length, argument) indexed by
 * the next bits of the stream with the first bit lowest. The mode table takes 7 bits, the white
 * run table 12 and the black run table 13. Steps: 1 pass, 2 horizontal, 3 vertical 0, 4 vertical
 * right, 5 vertical left, 6 extension, 7 white and 8 black terminating run, 9 white, 10 black and
 * 11 common make-up run, 12 end of line; 0 marks bits that start no code.
 */
public final class FaxCodeTables {
    private static final int[] MODE_CODES = new int[(1 << 7) * 3];
    private static final int[] WHITE_CODES = new int[(1 << 12) * 3];
    private static final int[] BLACK_CODES = new int[(1 << 13) * 3];

    static {
        fill(MODE_CODES, 7, "0001", 1, 0);
        fill(MODE_CODES, 7, "001", 2, 0);
        fill(MODE_CODES, 7, "1", 3, 0);
        fill(MODE_CODES, 7, "011", 4, 1);
        fill(MODE_CODES, 7, "000011", 4, 2);
        fill(MODE_CODES, 7, "0000011", 4, 3);
        fill(MODE_CODES, 7, "010", 5, 1);
        fill(MODE_CODES, 7, "000010", 5, 2);
        fill(MODE_CODES, 7, "0000010", 5, 3);
        fill(MODE_CODES, 7, "0000001", 6, 0);
        // Seven zero bits can only begin an end of line here.
        fill(MODE_CODES, 7, "0000000", 12, 0);

        fillRuns(WHITE_CODES, 12, imaging.sdk.internal.core.image.codec.fax.FaxCodeTables.whiteCodes(), 7, 9);
        fillRuns(BLACK_CODES, 13, imaging.sdk.internal.core.image.codec.fax.FaxCodeTables.blackCodes(), 8, 10);
        // The end of line is eleven zero bits followed by a one; the zeros alone mark it.
        fill(WHITE_CODES, 12, "00000000000", 12, 0);
        fill(BLACK_CODES, 13, "00000000000", 12, 0);
    }

    private FaxCodeTables() {
    }

    /**
     * Runs below 64 are terminating codes, the rest make-up codes; the common make-up codes are
     * added to both colours.
     */
    private static void fillRuns(int[] table, int size, int[] codes, int terminating, int makeup) {
        for (int i = 0; i < codes.length; i += 3) {
            int run = codes[i + 2];
            fill(table, size, codes[i], codes[i + 1], run < 64 ? terminating : makeup, run);
        }
        int[] common = imaging.sdk.internal.core.image.codec.fax.FaxCodeTables.commonCodes();
        for (int i = 0; i < common.length; i += 3) {
            fill(table, size, common[i], common[i + 1], 11, common[i + 2]);
        }
    }

    private static void fill(int[] table, int size, String bits, int step, int argument) {
        fill(table, size, bits.length(), Integer.parseInt(bits, 2), step, argument);
    }

    /**
     * Sets every index whose low length bits are the code, first bit lowest. Example: code "011"
     * in a 7-bit table fills indexes 6, 14, 22 and so on up to 126.
     */
    private static void fill(int[] table, int size, int length, int code, int step, int argument) {
        int reversed = 0;
        for (int i = 0; i < length; i++) {
            reversed |= ((code >> (length - 1 - i)) & 1) << i;
        }
        for (int index = reversed; index < (1 << size); index += 1 << length) {
            table[index * 3] = step;
            table[index * 3 + 1] = length;
            table[index * 3 + 2] = argument;
        }
    }

    public static int[] modeCodes() {
        return MODE_CODES;
    }

    public static int[] whiteCodes() {
        return WHITE_CODES;
    }

    public static int[] blackCodes() {
        return BLACK_CODES;
    }
}
