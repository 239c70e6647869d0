/*
 * Maps 16-bit character codes to glyph ids in the segmented form of a cmap format 4 subtable, and
 * writes such a subtable back out. Data comes in two ways: readFrom fills the parallel segment
 * arrays and glyphIds from a FontDataReader, while applyOffset collects single code-to-glyph pairs
 * in codeToGlyph. getLongs and getGlyphIndex read codeToGlyph when the owning cmap table reports
 * isInMemory, and read the parsed arrays otherwise, so the source that was filled must match that
 * flag. loadFrom serialises codeToGlyph with one segment per code.
 */
package font.opentype.table;

import app.array.ByteMath;
import app.collect.ObjectUtil;
import app.collections.dictionary.ObjectList;
import app.collections.dictionary.SortedList;
import app.files.stream.ByteArrayStream;
import java.util.Iterator;

public class Format4Subtable extends GlyphInfo {
    /**
     * Pairs used when the cmap table is in memory. loadFrom writes one segment per key in key
     * order, so the keys must come out ascending, because lookups rely on the end codes rising.
     */
    private SortedList<Integer, Integer> codeToGlyph = new SortedList<>();
    private int[] glyphIds;
    private int[] rangeOffsets;
    private int[] idDeltas;
    private int[] startCodes;
    private int[] endCodes;
    private int segCount;

    Format4Subtable(int version, int length, CmapTable2 language) {
        super(version, length, language);
    }

    @Override
    public ObjectList<Long> getLongs() {
        ObjectList<Long> l = new ObjectList<>();
        if (getCmapTable().isInMemory()) {
            for (Integer integer : this.codeToGlyph.keys())
                l.add3(ObjectUtil.castTo(integer.intValue(), 8));
            // Drops the 0xFFFF sentinel that loadFrom adds, so it is not reported as a real code.
            if (l.size() != 0 && l.getAt(l.size() - 1).longValue() == 65535L)
                l.removeAt(l.size() - 1);
        } else {
            // The last segment is skipped as the closing 0xFFFF segment. Every code from start to
            // end inclusive of each other segment is listed, including codes whose glyph is zero.
            for (int k = 0; k < ObjectUtil.castTo(this.segCount, 8) - 1; k++) {
                for (int ch = this.startCodes[k]; ObjectUtil.castTo(ch, 8) <= ObjectUtil.castTo(this.endCodes[k], 8); ch++)
                    l.add3(ObjectUtil.castTo(ch, 8));
            }
        }
        return l;
    }

    @Override
    public int getGlyphIndex(char ch) {
        int glyphIndex = 0;
        if (!getCmapTable().isInMemory()) {
            // Segments are scanned in order, and the first one whose end code is at or above ch
            // decides the result, unless its computed index falls past glyphIds.
            for (int j = 0; j < (0xFFFF & this.segCount); j++) {
                if (ch <= (this.endCodes[j] & 0xFFFF) && (this.startCodes[j] & 0xFFFF) <= ch) {
                    // A zero range offset means the glyph comes straight from the delta: with
                    // delta 5 and ch 0x41, the glyph is (5 + 65) % 65536 = 70.
                    if ((this.rangeOffsets[j] & 0xFFFF) <= 0) {
                        glyphIndex = ((this.idDeltas[j] & 0xFFFF) + ch) % 65536;
                        return glyphIndex & 0xFFFF;
                    }
                    // The range offset counts bytes from this segment's own rangeOffsets entry.
                    // Halving it and subtracting the segCount - j entries left in rangeOffsets
                    // turns it into an index into glyphIds. With segCount 3, j 1, offset 6 and ch
                    // at the start code: 6 / 2 + 0 - 2 = 1.
                    int k = (this.rangeOffsets[j] & 0xFFFF) / 2 + (ch - (this.startCodes[j] & 0xFFFF)) - ((0xFFFF & this.segCount) - j);
                    // an index past the glyph array moves on to the next segment
                    if (k < this.glyphIds.length) {
                        // A zero entry stays the missing glyph, and any other entry gets the delta
                        // added modulo 65536.
                        glyphIndex = this.glyphIds[k] == 0 ? 0 : (this.glyphIds[k] + (this.idDeltas[j] & 0xFFFF)) % 65536;
                        return glyphIndex & 0xFFFF;
                    }
                } else if (ch <= (this.endCodes[j] & 0xFFFF)) {
                    // ch lies below this segment's start but not past its end. With end codes
                    // ascending, no later segment can hold it, so the code is unmapped.
                    return 0;
                }
            }
        } else {
            // In-memory lookups return 0 for any code that was never added.
            if (!this.codeToGlyph.containsKey(Integer.valueOf(ch)))
                return 0;
            glyphIndex = this.codeToGlyph.get(Integer.valueOf(ch)).intValue();
        }
        return glyphIndex & 0xFFFF;
    }

    @Override
    public void applyOffset(int code, int index) {
        // The first index added for a code is kept and later duplicates are ignored, so loadFrom's
        // 65535 entry never replaces an existing mapping.
        if (!this.codeToGlyph.containsKey(Integer.valueOf(code)))
            this.codeToGlyph.add(Integer.valueOf(code), Integer.valueOf(index));
    }

    @Override
    final void readFrom(FontDataReader l) {
        // The declared subtable length, used below to size glyphIds.
        int length = 0xFFFF & l.readUInt16();
        l.readUInt16();
        this.segCount = (0xFFFF & l.readUInt16()) / 2;
        // searchRange, entrySelector and rangeShift are skipped, because lookups scan the segments
        // linearly.
        l.readUInt16();
        l.readUInt16();
        l.readUInt16();
        this.endCodes = new int[0xFFFF & this.segCount];
        int i;
        for (i = 0; i < this.endCodes.length; i++)
            this.endCodes[i] = l.readUInt16();
        // Reserved pad word between end and start codes.
        l.readUInt16();
        this.startCodes = new int[0xFFFF & this.segCount];
        this.idDeltas = new int[0xFFFF & this.segCount];
        rangeOffsets = new int[0xFFFF & this.segCount];
        int j;
        for (j = 0; j < this.startCodes.length; j++)
            this.startCodes[j] = l.readUInt16();
        for (j = 0; j < this.idDeltas.length; j++)
            this.idDeltas[j] = l.readUInt16();
        for (j = 0; j < rangeOffsets.length; j++)
            rangeOffsets[j] = l.readUInt16();
        // the four segment arrays take eight bytes per segment, the fixed header sixteen
        int segArraysSize = (0xFFFF & this.segCount) * 8;
        // Whatever the header and segment arrays leave of the declared length is glyph ids: with
        // length 64 and 3 segments, (64 - (24 + 16)) / 2 = 12 entries.
        int glyphIdArrayLength = (length - (segArraysSize + 16)) / 2;
        this.glyphIds = new int[glyphIdArrayLength];
        for (i = 0; i < this.glyphIds.length; i++)
            this.glyphIds[i] = l.readUInt16();
        super.readFrom(l);
    }

    @Override
    void loadFrom(byte[][] tableBuffer, long[] mappingBuffer) {
        ByteArrayStream ms = new ByteArrayStream();
        try {
            BinaryWriter writer = new BinaryWriter(ms, true);
            try {
                writer.writeUShortMasked(4);
                writer.writeUShortMasked(0);
                writer.writeUShortMasked(0);
                // The closing 0xFFFF code maps to glyph 0 and is counted in segCount below.
                applyOffset(65535, 0);
                int segCount = this.codeToGlyph.size();
                writer.writeUShortMasked(segCount << 1);
                int searchRange = (int) (ByteMath.pow(2.0D, ByteMath.nameTable(ByteMath.divide(segCount, 2.0D))) * 2.0D);
                writer.writeUShortMasked(searchRange);
                int maskedRange = searchRange & 0xFFFF;
                int entrySelector = (int) ByteMath.divide(maskedRange / 2.0F, 2.0D);
                writer.writeUShortMasked(entrySelector);
                writer.writeUShortMasked(segCount * 2 - maskedRange);
                // every code is a segment of its own
                for (Integer code : this.codeToGlyph.keys())
                    writer.writeUShortMasked(code.intValue());
                // Reserved pad word between the end codes and the start codes.
                writer.writeUShortMasked(0);
                for (Integer code : this.codeToGlyph.keys())
                    writer.writeUShortMasked(code.intValue());
                for (Integer code : this.codeToGlyph.keys()) {
                    // Deltas are all zero, since each glyph id is stored in the glyph array rather
                    // than derived from the code.
                    writer.writeUShortMasked(0);
                }
                // each range offset points at the glyph id with the segment's own index
                int index = 0;
                for (Iterator iterator = this.codeToGlyph.keys().iterator(); iterator.hasNext(); index++) {
                    iterator.next();
                    // This is segCount * 2 bytes for every segment. From rangeOffsets[index] it
                    // skips the segCount - index remaining offsets plus index glyph ids: with
                    // segCount 3 and index 1, it lands on the second glyph id, matching
                    // getGlyphIndex's 6 / 2 + 0 - 2 = 1.
                    int idRangeOffset = (index + (segCount - index)) << 1;
                    writer.writeUShortMasked(idRangeOffset);
                }
                // Glyph ids follow in the same key order as the segments, one per segment.
                Iterator glyphCodes = this.codeToGlyph.keys().iterator();
                while (glyphCodes.hasNext()) {
                    int code = (Integer) glyphCodes.next();
                    int glyphIndex = this.codeToGlyph.get(Integer.valueOf(code)).intValue();
                    writer.writeUShortMasked(glyphIndex);
                }
                // The byte count is known only after every array is written, so it is kept in
                // mappingBuffer[0], masked to 16 bits, and written last.
                mappingBuffer[0] = ((int) ms.length()) & 0xFFFF;
                writer.writeReserved(2L);
                writer.writeUShortMasked((int) mappingBuffer[0]);
            } finally {
                writer.dispose();
            }
            ms.flush();
            tableBuffer[0] = ms.toByteArray();
        } finally {
            ms.dispose();
        }
    }
}
