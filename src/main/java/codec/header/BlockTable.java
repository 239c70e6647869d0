/*
 * Decodes a block header from a BitReader and gives access to it, including the code tables it
 * refers to. MetaBlockHeader parses everything in its constructor: a max value, segment bits, a
 * variable-length list of values, and a tail. BlockTable holds that header and passes its fields
 * through. On first use, getCodeEntry looks up each header value through the reader and keeps only
 * the ValueTable results. Subclasses customise construction through onInitialize, which runs once
 * the reader and header are set.
 */
package codec.header;

import java.util.Arrays;

import app.collect.ObjectUtil;
import app.collections.GrowableList;

class BlockTable {

    public BlockTable(MetaBlockHeader header) {
        this.reader = header.getReader();
        this.header = header;
        initialize();
    }

    final int getMaxValue() {
        return header.getMaxValue();
    }

    // Flag

    final protected int getInvertedFlag() {
        // Returns 1 when bit 0 of flags is clear and 0 when it is set; flags stays zero unless a
        // subclass assigns it, so the default result is 1.
        if ((flags & 0x1) == 0) {
            return 1;
        }
        return 0;
    }

    final int getTail() {
        return header.getTail();
    }

    final int[] getValues() {
        return header.getValues();
    }

    protected final CodeTable getCodeEntry(int index) {
        // The list is built once, on the first call. Its index counts only ValueTable entries, so
        // index 0 is the first ValueTable found among the values, not necessarily values[0].
        if (codeTables == null) {
            if (codeTables == null) {
                codeTables = new GrowableList();
            }
            for (int j = 0; j < header.getValues().length; j++) {
                BlockTable entry = ObjectUtil.cast(reader.getBlockTable(header.getValues()[j]),
                        BlockTable.class);
                if (entry instanceof ValueTable) {
                    codeTables.add(entry);
                }
            }
        }
        if (index < 0 | index >= codeTables.size()) {
            throw new DecodeException("Invalid code table index");
        }
        ValueTable entry = ObjectUtil.cast(codeTables.get(index), ValueTable.class);
        return entry.getCodeTable();  
    }

    final boolean hasSegmentFlag() {
        // Tests bit 1 of segmentBits, which keeps only the low six bits of the header byte.
        return (header.getSegmentBits() & 0b00000010) != 0;
    }

    protected void onInitialize() {
    }

    protected void initialize() {
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and constructor body.
        onInitialize();
    }

    // Fields
    private GrowableList codeTables = null;
    protected BitReader reader;
    protected short flags;
    private MetaBlockHeader header;

    static final class MetaBlockHeader {

        MetaBlockHeader(BitReader reader) {
            this.reader = reader;
            parse();
        }

        /**
         * Parsing
         */

        private void parse() {

            // maxValue
            maxValue = reader.xmlnsAttribute(4);

            // segmentBits
            if (reader.atEnd()) {
                throw new EndOfInputException();
            }
            segmentBits = headerByte = reader.xmlnsAttribute(1);
            // headerByte keeps the full byte because its 0x40 bit later sets the width of the
            // skipped read before the tail.
            segmentBits &= 0b00111111;

            // values count
            if (reader.atEnd()) {
                throw new EndOfInputException();
            }
            int countByte = reader.xmlnsAttribute(1);
            // The top three bits give a count from 0 to 7: 5 and 6 are rejected, and 7 marks the
            // extended form.
            int valuesCount = countByte >> 5;
            if (valuesCount == 5 || valuesCount == 6) {
                throw new DecodeException("Segment count can not be 5 or 6");
            }
            else if (valuesCount == 7) {
                // extended count: this byte combined with the next three, then skipped padding bytes
                valuesCount = countByte << 24 | reader.xmlnsAttribute(3);
                // The mask drops the three marker bits. For example, countByte 0xE0 followed by
                // 0x000010 gives 16, and then extraSize is (16+1)>>3 = 2 skipped reads.
                valuesCount &= 0x1FFFFFFF;
                int extraSize = (valuesCount + 1) >> 3;
                for (int i = 0; i < extraSize; i++) {
                    if (reader.atEnd()) {
                        throw new EndOfInputException();
                    }
                    reader.xmlnsAttribute(1);
                }
            }
            // values
            if (reader.atEnd()) {
                throw new EndOfInputException();
            }
            // The width follows maxValue; for example, 300 gives 2.
            int sizePerValue = maxValue < 0x100 ? 1 : maxValue < 0x10000 ? 2 : 4;
            // Capacity starts at no more than 4096 and doubles up to valuesCount. A count of 10000
            // grows 4096, 8192, 10000, so the array never outgrows the values actually read.
            values = new int[Math.min(valuesCount, 4096)];
            for (int i = 0; i < valuesCount; i++) {
                if (reader.atEnd()) {
                    throw new EndOfInputException();
                }
                if (i == values.length) {
                    values = Arrays.copyOf(values, (int) Math.min((long) valuesCount, 2L * values.length));
                }
                values[i] = reader.xmlnsAttribute(sizePerValue);
            }

            // tail
            int tailLength = (headerByte & 0x40) != 0 ? 4 : 1;
            reader.xmlnsAttribute(tailLength);
            if (reader.atEnd()) {
                throw new EndOfInputException();
            }
            // The earlier call of width tailLength is discarded; this result becomes the tail.
            int datum = reader.xmlnsAttribute(4);
            tail = datum;
        }

        // Accessing
        final BitReader getReader() {
            return reader;
        }

        final int getTail() {
            return tail;
        }

        final int getMaxValue() {
            return maxValue;
        }

        final int getSegmentBits() {
            return segmentBits;
        }

        final int[] getValues() {
            return values;
        }

        private BitReader reader;
        private int headerByte;
        private int maxValue;
        private int segmentBits;
        private int[] values;
        private int tail;

    }

}
