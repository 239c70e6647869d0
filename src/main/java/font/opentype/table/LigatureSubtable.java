package font.opentype.table;

import app.array.StringUtil;
import app.collections.dictionary.ObjectList;

/**
 * Reads a ligature substitution subtable: for each coverage glyph, the ligatures that start with
 * it, each stored as the ligature glyph followed by the components after the first one.
 */
public class LigatureSubtable extends BaseRecord {

    private CoverageTable coverage;
    private ObjectList<ObjectList<int[]>> ligatureSets = new ObjectList<ObjectList<int[]>>();

    LigatureSubtable(long offset, int recordSize) {
        super(offset, recordSize);
    }

    @Override
    void readBody(FontDataReader reader, Class<? extends Object> type) {
        // The format word has been read; the body starts two bytes into the subtable.
        if (reader.readPosition() != offset + 2L) {
            reader.seek(offset + 2L);
        }
        int coverageOffset = reader.readUInt16();
        ObjectList<Integer> setOffsets = OffsetTable.readIntList(reader);
        this.coverage = OffsetTable.load(new CoverageTable(offset, coverageOffset), reader, CoverageTable.class);

        // Each coverage glyph owns exactly one ligature set.
        if (coverage.getGlyphCount() != setOffsets.size())
            throw new FontFormatException2(StringUtil.format(
                    "Incorrect format of Ligature substitution subtable data. Number of ligature sets = {0} differs from size of Coverage table = {1} but must be the same.",
                    Integer.valueOf(setOffsets.size()), Integer.valueOf(coverage.getGlyphCount())));

        for (int i = 0; i < setOffsets.size(); ++i) {
            // Set offsets count from the subtable start, ligature offsets from their set.
            long setStart = offset + (setOffsets.getAt(i) & 0xFFFF);
            reader.seek(setStart);
            ObjectList<Integer> ligatureOffsets = OffsetTable.readIntList(reader);
            ObjectList<int[]> ligatures = new ObjectList<int[]>();
            for (int j = 0; j < ligatureOffsets.size(); ++j) {
                reader.seek(setStart + (ligatureOffsets.getAt(j) & 0xFFFF));
                int ligatureGlyph = reader.readUInt16();
                int componentCount = reader.readUInt16();
                int[] ligature = new int[Math.max(componentCount, 1)];
                ligature[0] = ligatureGlyph;
                for (int k = 1; k < componentCount; ++k) {
                    ligature[k] = reader.readUInt16();
                }
                ligatures.add3(ligature);
            }
            ligatureSets.add3(ligatures);
        }
    }
}
