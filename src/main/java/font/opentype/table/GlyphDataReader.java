package font.opentype.table;

/**
 * Reads a class-based pair adjustment subtable: the coverage of first glyphs, the classes of
 * first and second glyphs, and for each pair of classes the value records of both glyphs.
 */
public class GlyphDataReader extends BaseRecord {

    private CoverageTable coverage;
    private ClassDefTable firstClasses;
    private ClassDefTable secondClasses;
    /**
     * By first class, then second class: the value record of the first glyph, then of the
     * second; null where the format selects no value.
     */
    private ValueRecord[][][] pairValues;

    GlyphDataReader(long offset, int recordSize) {
        super(offset, recordSize);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> type) {
        // The format word has been read; the body starts two bytes into the subtable.
        if (reader.readPosition() != offset + 2L) {
            reader.seek(offset + 2L);
        }
        int coverageOffset = reader.readUInt16();
        int valueFormat1 = reader.readUInt16();
        int valueFormat2 = reader.readUInt16();
        int classDef1Offset = reader.readUInt16();
        int classDef2Offset = reader.readUInt16();
        int class1Count = reader.readUInt16();
        int class2Count = reader.readUInt16();
        long recordsStart = reader.readPosition();
        // Each value record takes two bytes for every one of the eight low format bits that is set.
        int size1 = 2 * Integer.bitCount(valueFormat1 & 0xFF);
        int size2 = 2 * Integer.bitCount(valueFormat2 & 0xFF);

        this.pairValues = new ValueRecord[class1Count][class2Count][2];
        for (int i = 0; i < class1Count; i++) {
            for (int j = 0; j < class2Count; j++) {
                long position = recordsStart + ((long) i * class2Count + j) * (size1 + size2);
                if (valueFormat1 != 0) {
                    this.pairValues[i][j][0] = OffsetTable.load(new ValueRecord(valueFormat1, position, offset, true), reader, ValueRecord.class);
                }
                if (valueFormat2 != 0) {
                    this.pairValues[i][j][1] = OffsetTable.load(new ValueRecord(valueFormat2, position + size1, offset, true), reader, ValueRecord.class);
                }
            }
        }

        this.coverage = OffsetTable.load(new CoverageTable(offset, coverageOffset), reader, CoverageTable.class);
        this.firstClasses = OffsetTable.load(new ClassDefTable(offset, classDef1Offset), reader, ClassDefTable.class);
        this.secondClasses = OffsetTable.load(new ClassDefTable(offset, classDef2Offset), reader, ClassDefTable.class);
    }
}
