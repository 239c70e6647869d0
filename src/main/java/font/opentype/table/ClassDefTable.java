/*
 * Builds a ClassDef table that maps glyph indices to class values by registering one reader per
 * data format. Format 1 reads a start glyph and a count, then one class value for each consecutive
 * glyph. Format 2 reads range records, each giving one class to an inclusive glyph span. Both
 * readers store their results on the enclosing table through putRecord.
 */
package font.opentype.table;

import app.collect.ObjectUtil;

public class ClassDefTable extends FormatTable
{
    ClassDefTable(long offset, long length)
    {
        super(offset, length, "ClassDef");

        // Gives the anonymous readers a handle on this table so that their records land in it.
        final ClassDefTable self = this;
        
        this.setFormat1Reader(new Format1Reader()
            {
                @Override
                public final void read(FontDataReader reader)
                {
                    // start glyph
                    int startGlyph = reader.readUInt16();
                    // glyph count
                    int glyphCount = ObjectUtil.unsigned(reader.readUInt16(), 8);

                    for (int i = 0; i < glyphCount; ++i)
                    {
                        // The i-th class value read belongs to the glyph that lies i places after
                        // startGlyph.
                        int glyphIndex = ObjectUtil.castTo(ObjectUtil.unsigned(startGlyph, 8) + i, 9);
                        int classValue = ObjectUtil.unsigned(reader.readUInt16(), 8);
                        self.putRecord(new IntValue(ObjectUtil.unsigned(glyphIndex, 8)), classValue);
                    }
                }
            });

        this.setFormat2Reader(new Format2Reader()
            {
                @Override
                public final void read(FontDataReader reader)
                {
                    int rangeRecordCount = ObjectUtil.unsigned(reader.readUInt16(), 8);

                    for (int i = 0; i < rangeRecordCount; ++i)
                    {
                        int startGlyphID = ObjectUtil.unsigned(reader.readUInt16(), 8);
                        int endGlyphID = ObjectUtil.unsigned(reader.readUInt16(), 8);
                        int classValue = ObjectUtil.unsigned(reader.readUInt16(), 8);

                        // The end glyph is inclusive, so a range of 5 to 7 with class 2 writes
                        // glyphs 5, 6 and 7. If the end is below the start, nothing is written.
                        for (int j = startGlyphID; j < endGlyphID + 1; ++j)
                        {
                            self.putRecord(new IntValue(j), classValue);
                        }
                    }
                }
            });
    }

    @Override
    protected final String getTableType()
    {
        return "ClassDef";
    }
}
