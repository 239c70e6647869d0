/*
 * Maps character codes to glyph ids the way a cmap format 2 subtable does, where a code's first
 * byte picks a sub-header through a 256-entry key table. readFrom fills subHeaderKeys, one
 * SegmentRecord per distinct key, and a glyphIdArray read from baseOffset. getGlyphIndex and
 * getLongs then only read these. A key of zero sends the first byte itself through sub-header 0,
 * while any other key divided by eight selects the sub-header that maps the second byte. Glyph ids
 * are found by turning each sub-header's absolute range position into an index relative to
 * baseOffset.
 */
package font.opentype.table;

import app.array.ByteUtils;
import app.array.TypeHelper;
import app.collect.ItemSet;
import app.collect.ObjectUtil;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;

public class HstemOperator extends GlyphInfo {
    private int[] glyphIdArray;
    /**
     * Indexed by first byte 0 to 255; each value divided by eight is an index into segments.
     */
    private int[] subHeaderKeys = new int[256];
    private SegmentRecord[] segments;
    /**
     * Lowest absolute position of any sub-header's glyph range; glyphIdArray[0] was read from
     * there.
     */
    private long baseOffset;

    HstemOperator(int format, int length, CmapTable2 language) {
        super(format, length, language);
    }

    @Override
    public ObjectList<Long> getLongs() {
        ObjectList<Long> l = new ObjectList<>();
        // Walks every first byte, skipping array or sub-header indices that fall out of range
        // instead of failing.
        for (int i = 0; i < 256; i++) {
            byte b = (byte) i;
            if (subHeaderKeys[ObjectUtil.castTo(Byte.valueOf(b), 6)] == 0) {
                int glyphPos = ObjectUtil.castTo(Byte.valueOf(b), 6);
                if (glyphPos < 0 || glyphPos >= glyphIdArray.length)
                    continue;
                // A single-byte code is listed only when its glyph id is not zero.
                if (ObjectUtil.castTo(Integer.valueOf(glyphIdArray[glyphPos]), 8) != 0) {
                    l.add3(ObjectUtil.castTo(b, 6));
                }
            } else {
                int subHeaderIndex = subHeaderKeys[ObjectUtil.castTo(b, 6)] / 8;
                if (subHeaderIndex < 0 || subHeaderIndex >= segments.length)
                    continue;
                // Every code from startCode up to startCode + rangeLength - 1 is listed: with
                // startCode 0x40 and rangeLength 3, that is 0x40, 0x41 and 0x42.
                long firstCode = ObjectUtil.castTo(segments[subHeaderIndex].startCode, 8);
                for (long code = firstCode; code < firstCode + ObjectUtil.castTo(segments[subHeaderIndex].rangeLength, 8); code++)
                    l.add3(ObjectUtil.castTo(code, 10));
            }
        }
        return l;
    }

    /**
     * Whether ByteUtils.shortToBytes gives the high byte first; it is read from the bytes of 0x0100.
     */
    private static boolean NODE_TYPE_NAMES() {
        return ByteUtils.shortToBytes((short) 0x0100)[0] == 1;
    }

    /**
     * The two bytes of a character code, high byte first.
     */
    private static byte[] createAttributeOverridden(char ch) {
        return new byte[] { (byte) (ch >> 8), (byte) ch };
    }

    @Override
    public int getGlyphIndex(char ch) {
        byte[] b = ByteUtils.shortToBytes((short) ch);
        // Builds the bytes directly when shortToBytes puts the low byte first, so b[0] is the high
        // byte either way.
        if (!NODE_TYPE_NAMES())
            b = createAttributeOverridden(ch);
        byte firstByte = b[0];
        int subHeaderIndex = 0;
        if (b.length > 1) {
            // The high byte's key selects the sub-header. For sub-header 0 the high byte itself is
            // the code checked below; otherwise the low byte is.
            subHeaderIndex = subHeaderKeys[firstByte & 0xFF] / 8;
            if (subHeaderIndex < 0 || subHeaderIndex >= segments.length)
                return 0;
            if (subHeaderIndex != 0)
                firstByte = b[1];
        }
        SegmentRecord subHeader = segments[subHeaderIndex].duplicate();
        int glyphIndex = 0;
        // Codes outside the range from startCode up to, but not including, startCode + rangeLength
        // map to glyph 0.
        if ((0xFFFF & subHeader.startCode) <= (firstByte & 0xFF) && (firstByte & 0xFF) < (0xFFFF & subHeader.startCode) + (0xFFFF & subHeader.rangeLength)) {
            // idRangeOffset holds the reader position taken after the sub-header's fields, and
            // glyphBase holds its stored offset, so their sum is the absolute position of the
            // range's first glyph id. Subtracting baseOffset and halving gives an array index:
            // with sum 1010, baseOffset 1000 and byte - startCode 3, the result is (1010 - 1000) /
            // 2 + 3 = 8.
            long glyphPos = (subHeader.idRangeOffset + (0xFFFF & subHeader.glyphBase) - this.baseOffset) / 2L + ((firstByte & 0xFF) - (0xFFFF & subHeader.startCode));
            if (glyphPos < 0L || glyphPos >= glyphIdArray.length)
                return 0;
            glyphIndex = glyphIdArray[(int) glyphPos] & 0xFFFF;
            // Zero stays the missing glyph, and other ids get idDelta added modulo 65536.
            if (glyphIndex != 0)
                glyphIndex = (glyphIndex + subHeader.idDelta) % 65536;
        }
        return glyphIndex;
    }

    @Override
    final void readFrom(FontDataReader l) {
        // Two header words are read and not kept.
        l.readUInt16();
        l.readUInt16();
        // the distinct keys give the number of sub-headers; a key divided by eight is a sub-header index
        ChainedDictionary<Integer, Integer> subHeaderIndices = new ChainedDictionary<>();
        for (int i = 0; i < 256; i++) {
            this.subHeaderKeys[i] = 0xFFFF & l.readUInt16();
            subHeaderIndices.put(Integer.valueOf(this.subHeaderKeys[i]), Integer.valueOf(0));
        }
        // There are 256 keys, so at least one sub-header is read.
        this.segments = new SegmentRecord[subHeaderIndices.size()];
        // baseOffset and offsetStart track the lowest start and highest end of all glyph ranges,
        // so glyphIdArray spans every range once, even when ranges overlap.
        this.baseOffset = Long.MAX_VALUE;
        long offsetStart = 0L;
        for (int j = 0; j < this.segments.length; j++) {
            this.segments[j] = new SegmentRecord();
            this.segments[j].startCode = l.readUInt16();
            this.segments[j].rangeLength = l.readUInt16();
            this.segments[j].idDelta = l.readInt16();
            this.segments[j].glyphBase = l.readUInt16();
            // The position after the four fields is kept, because each range's start is glyphBase
            // counted from it.
            this.segments[j].idRangeOffset = l.readPosition();
            long start = l.readPosition() + (this.segments[j].glyphBase & 0xFFFF);
            long end = l.readPosition() + (this.segments[j].glyphBase & 0xFFFF) + ((this.segments[j].rangeLength & 0xFFFF) << 1);
            if (start < this.baseOffset)
                this.baseOffset = start;
            if (end > offsetStart)
                offsetStart = end;
        }
        // With ranges starting at 1000 and 1040 and lengths 10 and 20, the ends are 1020 and 1080,
        // giving (1080 - 1000) / 2 = 40 entries.
        long glyphIdArrayLength = (offsetStart - this.baseOffset) / 2L;
        if (glyphIdArrayLength < 0L || glyphIdArrayLength > Integer.MAX_VALUE)
            throw new IllegalStateException("Invalid cmap format 2 glyph id array length: " + glyphIdArrayLength);
        this.glyphIdArray = new int[(int) glyphIdArrayLength];
        // Reading from baseOffset leaves the reader at the end of the furthest range before the
        // base class reads.
        l.seek(this.baseOffset);
        for (int k = 0; k < this.glyphIdArray.length; k++)
            this.glyphIdArray[k] = l.readUInt16();
        super.readFrom(l);
    }

    static final class SegmentRecord extends ItemSet<SegmentRecord> {
        public int startCode;

        public int rangeLength;

        public short idDelta;

        public int glyphBase;

        public long idRangeOffset;

        public SegmentRecord() {
        }

        private void copyInto(SegmentRecord variable) {
            variable.startCode = this.startCode;
            variable.rangeLength = this.rangeLength;
            variable.idDelta = this.idDelta;
            variable.glyphBase = this.glyphBase;
            variable.idRangeOffset = this.idRangeOffset;
        }

        /**
         * Returns a new record with all five fields copied, so callers can change it without
         * touching segments.
         */
        public final SegmentRecord duplicate() {
            SegmentRecord newSegmentRecord = new SegmentRecord();
            copyInto(newSegmentRecord);
            return newSegmentRecord;
        }

        @Override
        public final Object clone() {
            return duplicate();
        }

        @Override
        public final boolean equals(Object obj) {
            // Records are equal when all five fields match; null and other types never are.
            if (TypeHelper.referenceEquals(null, obj))
                return false;
            if (TypeHelper.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof SegmentRecord))
                return false;
            SegmentRecord o = (SegmentRecord) obj;
            return (o.startCode == this.startCode && o.rangeLength == this.rangeLength &&
                    o.idDelta == this.idDelta && o.glyphBase == this.glyphBase &&
                    o.idRangeOffset == this.idRangeOffset);
        }

        @Override
        public final Object elementRegistry() {
            return duplicate();
        }
    }
}
