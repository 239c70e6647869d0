/*
 * Serializes the inherited font, a TrueType font, into one byte array and writes it to the
 * inherited output. Each present table writes itself into a TableEntry kept under its tag in a
 * SortedDictionary. The offset header, one 16-byte record per entry, and then each table's bytes
 * are all written in that key order. Afterwards the head table's checksum adjustment is recomputed
 * over the finished bytes and patched in.
 */
package font.opentype.table;

import app.array.StringUtil;
import app.array.SystemArray;
import app.collections.dictionary.ObjectList;
import app.collections.dictionary.SortedDictionary;
import app.files.stream.ByteArrayStream;
import java.util.Iterator;

class TrueTypeFontWriter extends FontWriter {
    /**
     * Maps a table count n from 0 to 20 to the largest exponent whose power of two is not above n;
     * for example, 9 tables give 3, since 8 ≤ 9 < 16.
     */
    private static int[] entrySelectors = { 0, 0, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4 };

    /**
     * A null table yields an empty entry that is returned but not stored, so its tag never reaches
     * the directory.
     */
    private static TableEntry fillTable(SortedDictionary<String, TableEntry> records, String tag,
            FontTableSegment table) {
        TableEntry entry = new TableEntry();
        entry.tag = tag;
        if (table != null) {
            // writeTo fills these one-element arrays as out-parameters, and their contents are
            // copied back into the entry.
            byte[][] dataHolder = new byte[][] { entry.data };
            long[] lengthHolder = new long[] { entry.length };
            long[] checksumHolder = new long[] { entry.checksum };
            table.writeTo(dataHolder, lengthHolder, checksumHolder);
            entry.data = dataHolder[0];
            entry.length = lengthHolder[0];
            entry.checksum = checksumHolder[0];
            records.add(tag, entry);
        }

        return entry;
    }

    @Override
    public void write() {
        // Precondition: the font must be a TrueTypeFont3, or the cast throws ClassCastException.
        TrueTypeFont3 font = (TrueTypeFont3) this.font;
        ByteArrayStream stream = new ByteArrayStream();
        BinaryWriter writer = new BinaryWriter(stream, false);
        try {
            byte[] data;
            long headOffset = 0L;
            {
                // Load tables that still point at an offset before collecting them.
                SortedDictionary<String, TableEntry> recordMap = new SortedDictionary<>();
                // cvt, fpgm and prep are optional: each is first loaded if it still has a nonzero
                // offset, then included only when its data is non-empty.
                if (font.getFontFile().getCvtTable() != null) {
                    if (font.getFontFile().getCvtTable().getOffset() != 0) {
                        font.getFontFile().getCvtTable().ensureLoaded();
                    }
                    if (font.getFontFile().getCvtTable().compressedData != null && font.getFontFile().getCvtTable().compressedData.length > 0) {
                        fillTable(recordMap, "cvt", font.getFontFile().getCvtTable());
                    }
                }
                if (font.getFontFile().getFpgmTable() != null) {
                    if (font.getFontFile().getFpgmTable().getOffset() != 0) {
                        font.getFontFile().getFpgmTable().ensureLoaded();
                    }
                    if (font.getFontFile().getFpgmTable().programBytes != null && font.getFontFile().getFpgmTable().programBytes.length > 0) {
                        fillTable(recordMap, "fpgm", font.getFontFile().getFpgmTable());
                    }
                }
                fillTable(recordMap, "glyf", font.getFontFile().getGlyfTable());
                fillTable(recordMap, "head", font.getFontFile().getHeadTable());
                fillTable(recordMap, "hhea", font.getFontFile().getHheaTable());
                fillTable(recordMap, "hmtx", font.getFontFile().getHmtxTable());
                fillTable(recordMap, "loca", font.getFontFile().getLocaTable());
                fillTable(recordMap, "maxp", font.getFontFile().getMaxpTable());
                if (font.getFontFile().getPrepTable() != null) {
                    if (font.getFontFile().getPrepTable().getOffset() != 0) {
                        font.getFontFile().getPrepTable().ensureLoaded();
                    }
                    if (font.getFontFile().getPrepTable().data != null && font.getFontFile().getPrepTable().data.length > 0) {
                        fillTable(recordMap, "prep", font.getFontFile().getPrepTable());
                    }
                }
                fillTable(recordMap, "name", font.getFontFile().getNameTable());
                fillTable(recordMap, "cmap", font.getFontFile().getCmapTable());
                fillTable(recordMap, "post", font.getFontFile().getPostTable());
                fillTable(recordMap, "OS/2", font.getFontFile().getOs2Table());

                // Header
                long offset = 12 + recordMap.size() * 16;
                writer.writeUInt32Value(0x00010000);
                writer.writeUShortMasked(recordMap.size());
                int entrySelector = entrySelectors[recordMap.size()];
                // searchRange is 16 times the largest power of two not above the count, and
                // rangeShift is the count times 16 minus that; 14 tables give selector 3,
                // searchRange 128 and rangeShift 96.
                int searchRangePower = 1 << (0xffff & entrySelector);
                writer.writeUShortMasked(searchRangePower << 4);
                writer.writeUShortMasked(entrySelector);
                // Subtraction binds tighter than the shift, so this computes (count - power) << 4.
                writer.writeUShortMasked(recordMap.size() - searchRangePower << 4);

                // Keys are recorded in directory order, so the data loop writes tables in the same
                // order their offsets were assigned.
                ObjectList<String> sortedTags = new ObjectList<>(recordMap.keys().size());
                String recordTag = null;
                long checksum;
                //////////
                // Table record writes;
                for (Iterator<String> iterator = recordMap.keys().iterator(); iterator.hasNext();) {
                    checksum = 0L;
                    String key = iterator.next();
                    TableEntry entry = recordMap.get(key);
                    recordTag = entry.tag;
                    // A lowercase os/2 becomes OS/2, and tags that are not four characters long,
                    // such as cvt, go through padRight with a space.
                    if ("os/2".equals(recordTag)) {
                        recordTag = "OS/2";
                    }
                    if (recordTag.length() != 4) {
                        recordTag = StringUtil.padRight(recordTag, " ");
                    }
                    writer.writeAscii(recordTag);
                    writer.writeUInt32Value(entry.checksum);
                    writer.writeUInt32Value(offset);
                    writer.writeUInt32Value(entry.length);
                    // The next offset is this offset plus this table's data length, each masked to
                    // 32 bits; the local named checksum only holds that sum.
                    checksum += 0xffffffffL & offset;
                    checksum += 0xffffffffL & SystemArray.asVector(entry.data).getLength();
                    offset = checksum;
                    sortedTags.add(key);
                }

                for (String tag : sortedTags) {
                    TableEntry entry = recordMap.get(tag);
                    if ("head".equals(entry.tag)) {
                        // This is the head table's start in the output plus the field's position
                        // inside head; it stays 0 when head was not written.
                        headOffset = writer.getPosition() + font.getFontFile().getHeadTable().checksumAdjustmentOffset;
                    }
                    writer.writeBytes(entry.data);
                }
                stream.flush();
                data = stream.toByteArray();
            }

            if (headOffset != 0L) {
                // Fill in the head table's checksum adjustment.
                for (int i = 0; i < 4; i++) {
                    // The adjustment bytes must be zero before the whole-font checksum is taken.
                    data[(int) (i + headOffset)] = 0;
                }

                // The adjustment is the fixed TrueType constant minus the 32-bit whole-font
                // checksum.
                long checksum = 0xB1B0AFBAL - (0xffffffffL &
                        FontTableSegment.computeChecksum(data));
                ByteArrayStream fontStream = new ByteArrayStream(data);
                try {
                    // A stream over data is positioned at the field and the four-byte value is
                    // written there before data goes to output.
                    fontStream.seek(headOffset, 0);
                    BinaryWriter fontStreamWriter = new BinaryWriter(fontStream, false);
                    try {
                        fontStreamWriter.writeUInt32(checksum);
                    } finally {
                        fontStreamWriter.dispose();
                    }
                    fontStream.flush();
                } finally {
                    fontStream.dispose();
                }
            }
            //////////
            // Finish and write.
            this.output.write(data, 0, data.length);
        } finally {
            writer.dispose();
        }
    }

    /**
     * Holds one table's tag, its serialized bytes, their length and their checksum, as set by
     * fillTable.
     */
    static final class TableEntry {
        public long checksum = 0L;
        public long length = 0L;
        public byte[] data = null;
        public String tag = null;

        public TableEntry() {
        }
    }

}
