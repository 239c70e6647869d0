package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RefHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ReferenceRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TimedValue;

/**
 * Codec for a ReferenceRecord, whose body is a single size value.
 */
public class LinkHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader reader, TimedValue header) {
      // The cast targets ReferenceRecord, so other RefHolder types fail the null check and are
      // rejected.
      RefHolder holder = TypeUtil.cast(value, ReferenceRecord.class);
      if (holder == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
      } else {
         holder.setSize(reader.readSize());
      }
   }

   @Override
   public void write(BaseValue value, RecordWriter writer) {
      RefHolder holder = TypeUtil.cast(value, ReferenceRecord.class);
      if (holder == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
      } else {
         // The whole size is written here, mirroring readSize in read.
         writer.writeCellAddress(holder.getSize());
      }
   }
}
