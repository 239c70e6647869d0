/*
 * Base for tables read from a given offset. readAt seeks there and reads, in file order, a 16-bit
 * value into position, a 16-bit flags word, an index list and, only when the flag is set, a 16-bit
 * count. It then hands the list and the reader to the subclass's parseBody. loadTable is a
 * separate guard that refuses a zero offset before readBody runs.
 */
package font.opentype.table;

import app.collect.ObjectUtil;
import app.collections.dictionary.ObjectList;

public abstract class FontTable2 {
   protected ObjectList<BaseRecord> records = new ObjectList<BaseRecord>();
   protected long offset;
   protected int position;
   private TableFlags indexes;
   private int count;

   protected FontTable2() {
   }

   abstract void parseBody(ObjectList<Integer> indexList, FontDataReader reader);

   final void readAt(long rawOffset, FontDataReader reader) {
      this.offset = ObjectUtil.castTo(rawOffset, 11);
      long seekPosition = ObjectUtil.castTo(this.offset, 10);
      reader.seek(seekPosition);
      this.position = reader.readUInt16();
      this.indexes = new TableFlags(reader.readUInt16());
      ObjectList<Integer> indexList = OffsetTable.readIntList(reader);
      // When the flag is clear, no count is read, so parseBody continues directly after the index
      // list.
      this.count = this.indexes.isFlagSet() ? reader.readUInt16() : ObjectUtil.toIntRadix(65535, 9);
      this.parseBody(indexList, reader);
   }

   static <T extends BaseRecord> T loadTable(T table, FontDataReader reader, Class<? extends Object> type) {
      if (ObjectUtil.castTo(table.getOffset(), 10) == 0L) {
         throw new TableFormatException("Trying to load table with zero offset");
      } else {
         table.readBody(reader, type);
         return table;
      }
   }
}
