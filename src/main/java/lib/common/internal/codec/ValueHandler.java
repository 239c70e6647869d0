/*
 * Serialises a MixedRecord as four consecutive fields, and read and write pair their calls field
 * by field in the same order. Either direction raises ArgumentRangeException for a value that does
 * not cast to MixedRecord. read does not use its header argument.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.MixedRecord;
import lib.common.model.TimedValue;

/**
 * Codec for a MixedRecord: capacity, first, second, head point.
 */
public class ValueHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader reader, TimedValue header) {
      MixedRecord record = TypeUtil.cast(value, MixedRecord.class);
      if (record == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
      } else {
         // Capacity is read unsigned, while first and second are read signed. write must use the
         // matching width and signedness for each field.
         record.setCapacity(reader.readUInt16());
         record.setFirst(reader.readInt16());
         record.setSecond(reader.readInt16());
         record.setHead(reader.readSize());
      }
   }

   @Override
   public void write(BaseValue value, RecordWriter writer) {
      MixedRecord record = TypeUtil.cast(value, MixedRecord.class);
      if (record == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
      } else {
         writer.writeUInt16(record.getCapacity());
         writer.writeShort(record.getFirst());
         writer.writeShort(record.getSecond());
         // Head comes last on both paths. Moving any field changes the byte layout, so both
         // methods must change together.
         writer.writeCellAddress(record.getHead());
      }
   }
}
