package codec.header;

import java.util.Arrays;

/**
 * A table segment (type 53): a Huffman table of the stream, read from the segment data.
 */
final class ValueTable extends BlockTable {

    ValueTable(MetaBlockHeader header) {
        super(header);
    }

    final CodeTable getCodeTable() {
        return codeTable;
    }

    /**
     * Reads the table: flags (bit 0 out-of-band line, bits 1 to 3 prefix size less one, bits 4
     * to 6 range size less one), the lowest and highest values, the lines of the range between
     * them, the lower and upper range lines (32-bit ranges) and the out-of-band line.
     */
    @Override
    protected void onInitialize() {
        flags = (short) reader.xmlnsAttribute(1);
        int prefixBits = (flags >> 1 & 0x7) + 1;
        int rangeBits = (flags >> 4 & 0x7) + 1;
        int low = reader.xmlnsAttribute(4);
        int high = reader.xmlnsAttribute(4);
        int lines = 0;
        int[] prefixLengths = new int[16];
        int[] rangeLengths = new int[16];
        int[] rangeLows = new int[16];
        long current = low;
        while (current < high) {
            if (lines + 3 > prefixLengths.length) {
                prefixLengths = Arrays.copyOf(prefixLengths, prefixLengths.length * 2);
                rangeLengths = Arrays.copyOf(rangeLengths, rangeLengths.length * 2);
                rangeLows = Arrays.copyOf(rangeLows, rangeLows.length * 2);
            }
            prefixLengths[lines] = reader.readBits(prefixBits);
            rangeLengths[lines] = reader.readBits(rangeBits);
            rangeLows[lines] = (int) current;
            current += 1L << rangeLengths[lines];
            lines++;
        }
        int lowerRange = lines;
        prefixLengths[lines] = reader.readBits(prefixBits);
        rangeLengths[lines] = 32;
        rangeLows[lines++] = low - 1;
        prefixLengths[lines] = reader.readBits(prefixBits);
        rangeLengths[lines] = 32;
        rangeLows[lines++] = high;
        if (getInvertedFlag() == 0) {
            prefixLengths[lines] = reader.readBits(prefixBits);
            rangeLengths[lines] = 0;
            rangeLows[lines++] = 0;
        }
        codeTable = new CodeTable(Arrays.copyOf(prefixLengths, lines),
                Arrays.copyOf(rangeLengths, lines), Arrays.copyOf(rangeLows, lines), lowerRange);
    }

    // Fields
    private CodeTable codeTable;

}
