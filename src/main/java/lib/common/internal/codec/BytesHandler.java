/*
 * Decodes and encodes a RefArrayHolder as a 16-bit count followed by that many items. read fills
 * the holder from a BinaryReader, and write emits the same layout through a RecordWriter. Both
 * methods throw ArgumentRangeException for any value whose cast to RefArrayHolder yields null.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.RefArrayHolder;
import lib.common.model.TimedValue;

public class BytesHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader reader, TimedValue header) {
      RefArrayHolder holder = TypeUtil.cast(value, RefArrayHolder.class);
      if (holder == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
      } else {
         // The count is stored first because the next read takes its length from getCount.
         holder.setCount(reader.readInt16());
         holder.setItems(reader.readPoints(holder.getCount()));
      }
   }

   @Override
   public void write(BaseValue value, RecordWriter writer) {
      RefArrayHolder holder = TypeUtil.cast(value, RefArrayHolder.class);
      if (holder == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
      } else {
         // The prefix comes from the items array length, not from getCount, so changing only the
         // count does not alter what is written.
         writer.writeShort((short)holder.getItems().length);
         writer.writeCellAddressArray(holder.getItems());
      }
   }
}
