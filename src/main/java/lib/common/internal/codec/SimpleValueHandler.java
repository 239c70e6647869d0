/*
 * Reads and writes the value of an IntWrapper as one unsigned 16-bit field. Both methods first
 * resolve the given value through TypeUtil and throw ArgumentRangeException for any other type.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.IntWrapper;
import lib.common.model.TimedValue;

public class SimpleValueHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader stream, TimedValue streamVersion) {
      IntWrapper holder = TypeUtil.get(value, IntWrapper.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t read object ", ObjectChecks.classOf(value).getName()));

         // Being unsigned, the read gives 0 to 65535, and the stream version plays no part.
         holder.setValue(stream.readUInt16());

   }

   @Override
   public void write(BaseValue value, RecordWriter stream) {
      IntWrapper holder = TypeUtil.get(value, IntWrapper.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t write object ", ObjectChecks.classOf(value).getName()));

         // Since read returns only 0 to 65535, a value outside that range cannot come back from
         // read unchanged.
         stream.writeUInt16(holder.getValue());

   }
}
