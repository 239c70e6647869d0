package font.opentype.table;

import app.collections.dictionary.ObjectList;
import app.collect.ObjectUtil;

/**
 * The attachment point list of the GDEF table: a coverage table and, for each covered glyph in
 * coverage order, the contour point indices of its attachment points.
 */
public class NullValueException extends OffsetTable {

    private CoverageTable coverage;
    private ObjectList<ObjectList<Integer>> attachPoints = new ObjectList<ObjectList<Integer>>();

    NullValueException(long offset, long length) {
        super(offset, length);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> type) {
        // Every offset counts from the start of this list.
        reader.seek(ObjectUtil.toLong(offset, 10));
        int coverageOffset = reader.readUInt16();
        int glyphCount = reader.readUInt16();
        final ObjectList<Integer> pointOffsets = new ObjectList<Integer>();
        for (int i = 0; i < glyphCount; i++)
            pointOffsets.add(reader.readUInt16());

        coverage = OffsetTable.load(new CoverageTable(offset + coverageOffset), reader, CoverageTable.class);
        for (int i = 0; i < glyphCount; i++) {
            reader.seek(offset + pointOffsets.getAt(i));
            attachPoints.add(OffsetTable.readIntList(reader));
        }
    }
}
