/*
 * Reads and writes the single size field of a reference record. The incoming value is cast to
 * ReferenceRecord and handled through the RefHolder type. A value whose cast yields null is
 * refused with an ArgumentRangeException that names both this handler's class and the value's
 * class.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.ReferenceRecord;
import lib.common.model.TimedValue;

public class LinkHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader reader, TimedValue header) {
      RefHolder holder = TypeUtil.cast(value, ReferenceRecord.class);
      if (holder == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
      } else {
         // The header argument is not used here, and one readSize call fills the whole record.
         holder.setSize(reader.readSize());
      }
   }

   @Override
   public void write(BaseValue value, RecordWriter writer) {
      RefHolder holder = TypeUtil.cast(value, ReferenceRecord.class);
      if (holder == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
      } else {
         // The value that read fills through readSize is written back here through
         // writeCellAddress.
         writer.writeCellAddress(holder.getSize());
      }
   }
}
