/*
 * Holds a list of advance-width and left-side-bearing records plus a trailing array of 16-bit
 * values, read from the font stream on load and written back when held in memory. loadFromStream
 * takes the record count from the owner's hhea table and the total from its maxp table; the
 * difference sizes the trailing array. When the segment is not in memory, writeTo leaves output to
 * the superclass. Each getter calls ensureLoaded first, so the fields are filled before they are
 * returned.
 */
package font.opentype.table;

import app.array.TypeHelper;
import app.collect.ItemSet;
import app.collect.ObjectUtil;
import app.collections.dictionary.ObjectList;
import app.files.stream.ByteArrayStream;

public class EncodedSegment extends FontTableSegment {

    private ItemList items;
    private short[] samples;
    private int lastAdvanceWidth;

    @Override
    final void loadFromStream(FontDataReader reader) {
        super.loadFromStream(reader);

        if (!isInMemory()) {
            // The offset is read as unsigned 32 bits, so a value with the top bit set becomes a
            // large positive position rather than a negative one.
            reader.seek(getOffset() & 0xffffffffL);
            // Masked to 0..65535; this is how many metric records are read.
            int numHMetrics = this.getOwner().getHheaTable().getFlags() & 0xffff;

            // The list's capacity is preset to the record count read just above.
            items = new ItemList(numHMetrics);
            // Each record is an unsigned 16-bit advance width followed by a signed 16-bit left side
            // bearing, the same order writeTo emits them in.
            for (int i = 0; i < numHMetrics; ++i) {
                int advanceWidth = reader.readUInt16();
                short leftSideBearing = reader.readInt16();
                items.add(new ItemEntry(advanceWidth, leftSideBearing));
            }

            int numGlyphs = this.getOwner().getMaxpTable().getRevision()
                    & 0xffff;
            // Trailing count is glyphs minus records. For example, 10 glyphs and 4 records leave 6
            // values to read after the records.
            int hmtxLength = numGlyphs
                    - (0xffff & this.getOwner().getHheaTable()
                    .getFlags());
            // With more records than glyphs nothing further is read, and samples and
            // lastAdvanceWidth keep whatever they held before.
            if (hmtxLength >= 0) {
                samples = new short[hmtxLength];
                // lastAdvanceWidth is the advance of the last record; with no records it comes from
                // ObjectUtil.castTo instead.
                lastAdvanceWidth =
                        numHMetrics > 0
                                ? items.get(numHMetrics - 1).advanceWidth
                                : ObjectUtil.castTo(0, 9);
                for (int i = 0; i < samples.length; ++i) {
                    samples[i] = reader.readFWord();
                }
            }
        } else {
            // An in-memory segment starts empty rather than reading the stream; lastAdvanceWidth
            // is left as it was.
            this.items = new ItemList();
            this.samples = new short[0];
        }
    }

    @Override
    final void beforeLoad(FontDataReader reader) {
        super.beforeLoad(reader);
    }

    @Override
    final void writeTo(byte[][] outputs, long[] paddedLength, long[] actualLength) {
        // Records go out first and the trailing values after them, matching the order
        // loadFromStream reads. The writer is disposed before the stream it writes into, each in
        // its own finally, so both run even if writing throws.
        if (isInMemory()) {
            ByteArrayStream memoryStream = new ByteArrayStream();
            try {
                BinaryWriter bufferWriter = new BinaryWriter(memoryStream, true);
                try {
                    for (int i = 0; i < items.size(); i++) {
                        // getValue3 hands back a new entry with the same two fields, and that
                        // entry is what gets written.
                        ItemEntry entry = items.get(i).getValue3();
                        bufferWriter.writeUShortMasked(entry.advanceWidth);
                        bufferWriter.writeShort(entry.leftSideBearing);
                    }
                    for (final short sample : samples) {
                        bufferWriter.writeShortPacked(sample);
                    }
                    // lock receives the writer, the stream and the three output arrays once
                    // everything has been written.
                    lock(bufferWriter, memoryStream, outputs, paddedLength, actualLength);
                } finally {
                    bufferWriter.dispose();
                }
            } finally {
                memoryStream.dispose();
            }
        } else {
            super.writeTo(outputs, paddedLength, actualLength);
        }
    }

    public int getLastAdvanceWidth() {
        ensureLoaded();
        return lastAdvanceWidth;
    }

    /**
     * The list itself is returned, not a copy, so changes made through it reach the segment.
     */
    public ItemList getItems() {
        ensureLoaded();
        return items;
    }

    /**
     * The array itself is returned, so writes into it change what writeTo later emits.
     */
    public short[] getSamples() {
        ensureLoaded();
        return samples;
    }

    EncodedSegment(ParseNode parent, long index, long offset, long size) {
        super(parent, index, offset, size);
    }

    EncodedSegment(TrueTypeFont4 owner, TrueTypeFont3 table) {
        super(owner, table);
    }

    public static class ItemList {

        private ObjectList<ItemEntry> list;

        ItemList() {
            list = new ObjectList<>();
        }

        ItemList(int capacity) {
            list = new ObjectList<>(capacity);
        }

        public int size() {
            return list.size();
        }

        public ItemEntry get(int index) {
            return list.get(index);
        }

        /**
         * A copy made by getValue3 is stored, so later changes to the passed entry do not reach
         * the list. get, by contrast, returns the stored entry itself.
         */
        final void add(ItemEntry entry) {
            list.add(entry.getValue3());
        }

    }

    public static class ItemEntry extends ItemSet<ItemEntry> {

        public short leftSideBearing;
        public int advanceWidth;

        public ItemEntry() {
        }

        ItemEntry(int advanceWidth, short leftSideBearing) {
            this.leftSideBearing = leftSideBearing;
            this.advanceWidth = advanceWidth;
        }

        /**
         * Returns a new entry with the same advance width and left side bearing; clone returns the
         * same kind of copy.
         */
        @Override
        public ItemEntry getValue3() {
            ItemEntry node = new ItemEntry();
            this.copyTo(node);
            return node;
        }

        @Override
        public Object clone() {
            return getValue3();
        }

        public void copyTo(ItemEntry target) {
            target.advanceWidth = advanceWidth;
            target.leftSideBearing = leftSideBearing;
        }

        /**
         * Two entries are equal when both advance width and left side bearing match, whatever their
         * identity.
         */
        @Override
        public boolean equals(Object value) {
            // A null argument is rejected before the identity and type checks.
            if (TypeHelper.referenceEquals(null, value)) {
                return false;
            }
            if (TypeHelper.referenceEquals(this, value)) {
                return true;
            }
            if (!(value instanceof ItemEntry)) {
                return false;
            }
            ItemEntry other = (ItemEntry) value;
            return other.advanceWidth == advanceWidth && other.leftSideBearing == leftSideBearing;
        }

    }

}
