/*
 * Builds one TIFF image file directory from arrays of fields and writes it out. The constructor
 * takes the image fields, drops their EXIF, GPS and XMP pointer tags, and adds the EXIF and GPS
 * field sets back as nested OffsetsEntry directories, together with any unknown fields, before
 * sorting. writeDirectory writes the entry count, then the entries through writeDataOffsets, each
 * given the running offset of its value data, then the next-directory offset, then the value data
 * through alignDataEntries. Both passes walk one array with the same skip test (null, no values,
 * UnsupportedValue), so data order matches offset order; countDataEntries and getDirectorySize use
 * that test too.
 */
package app.image.decode;

import app.arrays.dynamic.DynamicArray;
import app.buffer.view.GeometryUtils;
import app.codec2.BinaryReader;
import app.codec2.BinaryWriter;
import app.codec2.BinaryWriter2;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;
import app.mapping.GenericList;
import app.math.fraction.TiffField;
import app.tiff.value.UnsupportedValue;

public class IfdWriter {
    /**
     * Fields of this directory, in the order sortNatural left them; replaceEntries swaps items in
     * place without sorting again.
     */
    private final GenericList<TiffField> entries;

    public IfdWriter(TiffField[] imageData, TiffField[] exifData, TiffField[] gpsData, TiffField[] unknownFields) {
        entries = new GenericList<>(DynamicArray.asListOf(imageData));
        // Drop the EXIF IFD, GPS IFD and XMP tags of the image data
        for (var entry : imageData) {
            // Tags are masked to 16 bits so they compare as unsigned values. The loop walks the
            // original array rather than the list, so removing items does not disturb the
            // iteration.
            if ((entry.getTag() & 0xFFFF) == 34665 || (entry.getTag() & 0xFFFF) == 34853 || (entry.getTag() & 0xFFFF) == 700)
                entries.removeItem(entry);
        }

        // Add synthetic tags to the IFD: EXIF, GPS and unknown fields
        if (exifData != null && exifData.length > 0)
            entries.addItem(new OffsetsEntry(exifData, 34665));

        // A null or empty field set adds no pointer entry, so no empty nested directory is ever
        // written; the EXIF set above follows the same rule.
        if (gpsData != null && gpsData.length > 0)
            entries.addItem(new OffsetsEntry(gpsData, 34853));

        if (unknownFields != null && unknownFields.length > 0)
            for (var field : unknownFields) {
                entries.addItem(field);
            }
        // Sorting after every addition places the synthetic pointer entries among the image
        // fields; duplicate tags from unknownFields are kept.
        entries.sortNatural();
    }

    public static void writeHeader(BinaryWriter2 stream) {
        // The byte-order mark follows the writer type: a BinaryWriter instance gets the big-endian
        // mark and any other writer the little-endian one, followed by the magic 42.
        stream.writeShort((short) (TypeUtil.isInstance(stream, BinaryWriter.class) ? 0x4d4d/*BigEndian*/ : 0x4949/*LittleEndian*/));
        stream.writeShort((short) 42);
        // The first directory is placed just past this offset field: at position 4, after the two
        // shorts, the stored value is 8.
        var startOffset = (stream.getPosition() + 4) & 0xFFFFFFFFL;
        stream.writeLong(startOffset);
    }

    /**
     * Writes each kept field's entry and advances the offset by its data length rounded up to
     * four, so a 6-byte value advances it by 8. The returned offset lies just past all the data
     * and becomes the next-directory offset.
     */
    private static long writeDataOffsets(BinaryWriter2 writer, TiffField[] fields, long startOffset) {
        for (var field : fields) {
            if (field != null && field.hasValues() && !TypeUtil.isInstance(field, UnsupportedValue.class)) {
                field.write(writer, startOffset);
                startOffset += GeometryUtils.padToMultipleOfFour(field.getDataLength()) & 0xFFFFFFFFL;
            }
        }
        return startOffset;
    }

    private static void alignDataEntries(BinaryWriter2 writer, TiffField[] fields) {
        for (var field : fields) {
            if (field != null && field.hasValues() && !TypeUtil.isInstance(field, UnsupportedValue.class)) {
                // The padding needed to reach a multiple of four: writeData returning 6 gives 2
                // zero bytes, while a multiple of four gives 4, which means no padding.
                var modulus = 4 - field.writeData(writer) % 4;

                if (modulus != 4)
                    writer.writeBytes(new byte[(int) modulus]);
            }
        }
    }

    public int countDataEntries() {
        var entry_list = entries;
        var entryArray = entry_list.toArray(new TiffField[0]);
        if (entryArray != null) {
            var result = 0;
            for (var item : entryArray)
                if (item != null && !TypeUtil.isInstance(item, UnsupportedValue.class) && item.hasValues())
                    ++result;
            return result;
        }
        return 0;
    }

    public void writeDirectory(BinaryWriter2 writer, long dataOffset, boolean packetReceived) {
        // Dir must start at a word boundary.
        var diff = 4 - dataOffset % 4;
        // Rounds dataOffset up to a multiple of four: 13 becomes 16, and 16 stays 16.
        if (diff != 4)
            dataOffset += diff;

        // Write count of entries and write the entries.
        var entryCount = countDataEntries();
        writer.writeInt(entryCount & 0xFFFF);

        var arr = entries.toArray(new TiffField[0]);
        // Entry offsets run from the aligned dataOffset onward, in the same order in which
        // alignDataEntries later writes the data.
        var nextOffset = writeDataOffsets(writer, arr, dataOffset);

        // When packetReceived is true the next-directory offset is 0, which ends the chain;
        // otherwise it points past this directory's data.
        writer.writeLong(packetReceived ? 0 : nextOffset & 0xFFFFFFFFL); // Offset for the next IFD. IFD's are word aligned.

        // Second pass: write the entry data.
        writer.writeLong64(dataOffset);
        // Uses the same array and filter as the entry pass, so each value is written in the
        // position its entry's offset assumed.
        alignDataEntries(writer, arr);
    }

    public long getDirectorySize() {
        var entryCount = countDataEntries();
        // 2 bytes for the count, 12 per entry and 4 for the next offset: 3 entries give 42 bytes.
        return 2 + entryCount * 12L + 4;
    }

    /**
     * Each new field replaces only the first entry with the same 16-bit tag; fields that match no
     * entry are dropped, not added.
     */
    public void replaceEntries(TiffField[] fields) {
        for (var newEntry : fields) {
            for (var i = 0; i < entries.size(); i++) {
                if ((entries.getItem(i).getTag() & 0xFFFF) == (newEntry.getTag() & 0xFFFF)) {
                    entries.setAt(i, newEntry);
                    break;
                }
            }
        }
    }

    /**
     * Nested directory written as one entry; its size covers the padded values, 12 bytes per
     * sub-entry and 6 more.
     */
    static final class OffsetsEntry extends TiffField {
        /**
         * Fields of the nested directory, written as its entries and then as its data.
         */
        private final TiffField[] strips;
        /**
         * Total byte size of the nested directory, fixed at construction and returned as this
         * entry's data length.
         */
        private final long dataEnd;
        /**
         * Number of kept sub-fields, counted in the constructor and written as the nested entry
         * count.
         */
        private long stripCount;

        public OffsetsEntry(TiffField[] entries, int type) {
            super(type);
            strips = entries;
            long offset = 0;
            for (var strip : entries) {
                if (strip != null && strip.hasValues() && !TypeUtil.isInstance(strip, UnsupportedValue.class)) {
                    // Accumulates the padded data lengths, masking each step to 32 bits.
                    offset = (offset & 0xFFFFFFFFL) + (GeometryUtils.padToMultipleOfFour(strip.getDataLength()) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    stripCount++;
                }
            }

            offset = (offset & 0xFFFFFFFFL) + ((stripCount & 0xFFFFFFFFL) * 12 & 0xFFFFFFFFL) & 0xFFFFFFFFL;

            // Values of 6 and 3 bytes: 8+4=12, plus 24 for two entries, plus 6 gives 42; no values
            // gives 0.
            dataEnd = offset > 0 ? offset + 6 & 0xFFFFFFFFL : offset;
        }

        @Override
        public final Object getValue() {
            throw new NotImplementedException();
        }

        @Override
        public final int getTag5() {
            return 4;
        }

        @Override
        public final long getCount() {
            return 1;
        }

        @Override
        protected final void readValue(BinaryReader reader, long offset, long count) {
            throw new NotImplementedException();
        }

        @Override
        protected final TiffField newInstance() {
            throw new NotImplementedException();
        }

        @Override
        public final long getDataLength() {
            return dataEnd;
        }

        @Override
        public final void setValue(Object value) {
            throw new NotImplementedException();
        }

        @Override
        public final long writeData(BinaryWriter2 writer) {
            writer.writeInt((int) stripCount);
            // The nested values start after the count, the 12-byte entries and the 4-byte next
            // offset.
            var startAt = writer.getPosition() + 4 + ((stripCount & 0xFFFFFFFFL) * 12 & 0xFFFFFFFFL);
            writeDataOffsets(writer, strips, startAt);

            // The nested directory has no successor, so its next offset is 0.
            writer.writeLong(0);

            alignDataEntries(writer, strips);

            // Pad the data up to its aligned size
            var alignedByteSize = GeometryUtils.padToMultipleOfFour(getDataLength()) & 0xFFFFFFFFL;
            // dataEnd is aligned once more: for a dataEnd of 42 the aligned size is 44, so 2 zero
            // bytes are written and 44 is returned to the caller.
            var leadingNulls = alignedByteSize - (dataEnd & 0xFFFFFFFFL);
            if (leadingNulls > 0)
                writer.writeBytes(new byte[(int) leadingNulls]);

            return alignedByteSize;
        }

        @Override
        protected final void writeEncoded(BinaryWriter2 writer, long offset) {
            // The entry stores the offset handed down by the outer entry pass, masked to 32 bits.
            writer.writeLong(offset & 0xFFFFFFFFL);
        }
    }
}
