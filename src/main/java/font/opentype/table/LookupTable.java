/*
 * Loads one subtable record per entry of lookupsIndex, each at the table offset plus that entry,
 * and appends them to records in index order. The reader class comes from the position field
 * combined with the type word read at each subtable start. Combinations not listed fall back to
 * SubtableLink.
 */
package font.opentype.table;

class LookupTable extends FontTable2
{
    public LookupTable()
    {
    }

    @Override
    final void parseBody(app.collections.dictionary.ObjectList<Integer> lookupsIndex,	FontDataReader source)
    {
        int lookupType, lookupFlags;
        BaseRecord lookup;
        long subtableStartOffset;

        for (int i = 0; i < lookupsIndex.size(); i++)
        {
            // offset is widened as unsigned 32-bit and each entry taken as unsigned 16-bit, so
            // offset 0x100 with entry 0x20 seeks to 0x120.
            subtableStartOffset = (this.offset & 0xFFFFFFFFL) + (lookupsIndex.getAt(i) & 0xFFFF);
            source.seek(subtableStartOffset);

            lookupType = source.readUInt16();
            // The selector is the position field, not a value read here, so every subtable in one
            // call takes the same branch; only lookupType varies.
            lookupFlags = this.position;

            switch (lookupFlags)
            {
                case 1:
                    if (lookupType == 1)
                    {
                        lookup = FontTable2.loadTable(new AltKernRecordReader(subtableStartOffset, lookupType), source, AltKernRecordReader.class);
                    }
                    else
                    {
                        lookup = FontTable2.loadTable(new SubtableLink(subtableStartOffset, lookupType), source, SubtableLink.class);
                    }
                    break;
                case 2:
                    if (lookupType == 2)
                    {
                        lookup = FontTable2.loadTable(new GlyphDataReader(subtableStartOffset, lookupType), source, GlyphDataReader.class);
                    }
                    else
                    {
                        lookup = FontTable2.loadTable(new SubtableLink(subtableStartOffset, lookupType), source, SubtableLink.class);
                    }
                    break;
                // Selectors 4 and 6 use MarkToBaseSubtable whatever the type word.
                case 4:
                    lookup = FontTable2.loadTable(new MarkToBaseSubtable(subtableStartOffset, lookupType), source, MarkToBaseSubtable.class);
                    break;
                case 6:
                    lookup = FontTable2.loadTable(new MarkToBaseSubtable(subtableStartOffset, lookupType), source, MarkToBaseSubtable.class);
                    break;
                case 8:
                    if (lookupType == 2)
                    {
                        lookup = FontTable2.loadTable(new CffFontEntry(subtableStartOffset, lookupType), source, CffFontEntry.class);
                    }
                    else
                    {
                        lookup = FontTable2.loadTable(new SubtableLink(subtableStartOffset, lookupType), source, SubtableLink.class);
                    }
                    break;
                default:
                    lookup = FontTable2.loadTable(new SubtableLink(subtableStartOffset, lookupType), source, SubtableLink.class);
                    break;
            }

            // Every branch assigns lookup, so each entry adds exactly one record.
            this.records.add3(lookup);
        }
    }
}
