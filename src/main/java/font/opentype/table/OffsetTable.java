/*
 * Base for font tables located by an absolute byte offset: subclasses fix the offset in a
 * constructor, then load checks it is nonzero and hands parsing to readBody, while the static
 * helpers read count-prefixed 16-bit lists and tag-to-value records from the same reader.
 */
package font.opentype.table;

import app.collect.ObjectUtil;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;

public abstract class OffsetTable {
    protected long offset;

    protected OffsetTable(long offset) {
        this.offset = ObjectUtil.castTo(offset, 11);
    }

    /**
     * The offset is the table offset plus a header-relative offset; a zero header offset is
     * rejected before summing, so 100 and 0 throws instead of yielding 100.
     */
    protected OffsetTable(long tableOffset, long headerOffset) {
        if (headerOffset == 0)
            throw new TableFormatException("Trying to load table with zero offset");
        this.offset = ObjectUtil.castTo(tableOffset + headerOffset, 11);
    }

    /**
     * Returns the instance it was given, so callers can construct and load in one expression.
     */
    static <T extends OffsetTable> T load(T table, FontDataReader reader, Class<? extends Object> type) {
        if (ObjectUtil.castTo(Long.valueOf(table.getOffset()), 10) == 0)
            throw new TableFormatException("Trying to load table with zero offset");
        table.readBody(reader, type);
        return table;
    }

    abstract void readBody(FontDataReader reader, Class<? extends Object> type);

    /**
     * Reads a 16-bit count, then that many 16-bit values; a count of zero yields an empty list.
     */
    static ObjectList<Integer> readIntList(FontDataReader reader) {
        int count = reader.readUInt16();
        ObjectList<Integer> list = new ObjectList<Integer>(ObjectUtil.castTo(Integer.valueOf(count), 8));
        for (int i = 0; i < ObjectUtil.castTo(count, 8); i++) {
            list.add3(reader.readUInt16());
        }
        return list;
    }

    /**
     * Unlike readIntList, the entry count comes from the caller; each entry is a 4-character tag
     * followed by a 16-bit value widened to long.
     */
    static ChainedDictionary<String, Long> readStringLongMap(int capacity, FontDataReader reader) {
        ChainedDictionary<String, Long> map = new ChainedDictionary<String, Long>();
        for (int i = 0; i < capacity; i++) {
            map.put(reader.readTag(4), ObjectUtil.widen((long) reader.readUInt16(), 8));
        }
        return map;
    }

    public long getOffset() {
        return offset;
    }
}
