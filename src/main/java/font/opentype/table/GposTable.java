package font.opentype.table;

import app.collect.ObjectUtil;

/**
 * Holds the GPOS lookup list once its entry has been parsed.
 */
public class GposTable extends AbstractSubtable
{
    private LookupListReader<LookupTable> lookupList;
    GposTable(ParseNode parent, long p1, long p2, long p3) {
        super(parent, p1, p2, p3);
    }

    /**
     * Builds the lookup list reader from this table's offset and the entry position, then loads
     * LookupTable entries through it.
     */
    @Override
    final void parseEntry(int pos, FontDataReader reader) {
        this.lookupList = OffsetTable.load(new LookupListReader<>(ObjectUtil.castTo(ObjectUtil.castTo(getOffset(), 10) + ObjectUtil.castTo(pos, 8), 10)), reader, LookupTable.class);
    }

}
