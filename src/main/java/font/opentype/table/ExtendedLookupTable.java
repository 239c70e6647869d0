/*
 * Reads a lookup subtable record located at this.offset. It skips the first two bytes, reads two
 * unsigned 16-bit offsets, then reads a list of HintListParser children. It then loads a
 * CoverageTable and a ClassDefTable at the two offsets, each taken relative to this.offset.
 */
package font.opentype.table;

import app.collect.ObjectUtil;
import app.collections.dictionary.ObjectList;

public class ExtendedLookupTable extends BaseRecord {
    private CoverageTable firstIndex;
    private ObjectList<CompositeGlyph<HintListParser>> composites;
    private ClassDefTable secondIndex;

    ExtendedLookupTable(long offset, int nestingCount) {
        super(offset, nestingCount);
    }

    @Override
    void readBody(FontDataReader listener, Class<? extends Object> dataType) {
        // Seeks only when the reader is not already at offset + 2, so the two bytes at the record
        // start are never read here.
        if (listener.readPosition() != ObjectUtil.castTo(Long.valueOf(ObjectUtil.castTo(Long.valueOf(this.offset), 10) + 2L), 10)) {
            listener.seek(ObjectUtil.castTo(ObjectUtil.castTo(this.offset, 10) + 2L, 10));
        }

        // The first offset locates the coverage table and the second locates the class definition
        // table. Both are relative to this.offset.
        int firstOffset = ObjectUtil.toInt64(listener.readUInt16(), 8);
        int secondOffset = ObjectUtil.toInt64(listener.readUInt16(), 8);
        this.composites = CompositeGlyph.createChildren(ObjectUtil.castTo(this.offset, 10), listener, HintListParser.class, true);
        CoverageTable outer = new CoverageTable(ObjectUtil.castTo(Long.valueOf(this.offset), 10), firstOffset);
        this.firstIndex = OffsetTable.load(outer, listener, dataType);
        ClassDefTable inner = new ClassDefTable(ObjectUtil.castTo(this.offset, 10), secondOffset);
        this.secondIndex = OffsetTable.load(inner, listener, dataType);
    }
}
