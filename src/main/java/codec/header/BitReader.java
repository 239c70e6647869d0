package codec.header;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a JBIG2 stream of segments, each header followed by its data: whole bytes, high byte
 * first, and single bits, high bit first. The segments that others refer to are found by their
 * number.
 */
final class BitReader {

    BitReader(byte[] data) {
        this.data = data;
    }

    /**
     * Reads count bytes as one big-endian number; a partly read byte is left behind first.
     */
    final int xmlnsAttribute(int count) {
        bitsLeft = 0;
        int value = 0;
        for (int i = 0; i < count; i++) {
            if (atEnd()) {
                throw new EndOfInputException();
            }
            value = value << 8 | data[position++] & 0xFF;
        }
        return value;
    }

    /**
     * Reads count bits (up to 32), high bit first.
     */
    final int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            if (bitsLeft == 0) {
                if (atEnd()) {
                    throw new EndOfInputException();
                }
                current = data[position++] & 0xFF;
                bitsLeft = 8;
            }
            bitsLeft--;
            value = value << 1 | current >> bitsLeft & 1;
        }
        return value;
    }

    final boolean atEnd() {
        return position >= data.length;
    }

    /**
     * The segment of the number, read from the start of the stream on first use: a table segment
     * (type 53) is a ValueTable. Null when no segment before one of unknown length has the number.
     */
    final BlockTable getBlockTable(int number) {
        BlockTable table = tables.get(number);
        if (table != null) {
            return table;
        }
        int savedPosition = position;
        int savedBits = bitsLeft;
        int savedCurrent = current;
        try {
            position = 0;
            bitsLeft = 0;
            while (!atEnd()) {
                BlockTable.MetaBlockHeader header = new BlockTable.MetaBlockHeader(this);
                int dataStart = position;
                if (header.getMaxValue() == number) {
                    table = (header.getSegmentBits() & 0x3F) == 53 ? new ValueTable(header) : new BlockTable(header);
                    tables.put(number, table);
                    return table;
                }
                if (header.getTail() == -1) {
                    return null;
                }
                position = dataStart + header.getTail();
            }
            return null;
        } finally {
            position = savedPosition;
            bitsLeft = savedBits;
            current = savedCurrent;
        }
    }

    // Fields
    private final byte[] data;
    private final Map<Integer, BlockTable> tables = new HashMap<>();
    private int position;
    private int current;
    private int bitsLeft;

}
