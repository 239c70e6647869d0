package font.opentype.table;

public class GlyphLoader2 extends AbstractSubtable
{
    private LookupListReader<LookupTableParser> glyphOffsets;

    GlyphLoader2(ParseNode node, long offset, long length, long checksum)
    {
        super(node, offset, length, checksum);
    }

    @Override
    final void parseEntry(int offset, FontDataReader reader)
    {
        // The absolute position is this subtable's offset plus the entry offset, both unsigned.
        glyphOffsets = OffsetTable.load(new LookupListReader<LookupTableParser>(
                (this.getOffset() & 0xFFFFFFFFL) + (offset & 0xFFFF)), reader, LookupTableParser.class);
    }
}
