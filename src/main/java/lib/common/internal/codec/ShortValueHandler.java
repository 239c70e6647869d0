/*
 * Reads and writes the value of a Multiplier as one signed 32-bit integer. Both methods first
 * resolve the given value through TypeUtil and throw ArgumentRangeException, naming both classes,
 * when it is not a Multiplier.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.Multiplier;
import lib.common.model.TimedValue;

public class ShortValueHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader stream, TimedValue streamVersion) {
      Multiplier holder = TypeUtil.get(value, Multiplier.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t read object ", ObjectChecks.classOf(value).getName()));

         // The stream version is not consulted, so every version reads the same four bytes here.
         holder.setValue(stream.readInt32());

   }

   @Override
   public void write(BaseValue value, RecordWriter stream) {
      Multiplier holder = TypeUtil.get(value, Multiplier.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t write object ", ObjectChecks.classOf(value).getName()));

         // writeInt32 pairs with readInt32 in read, so the full signed range goes in and comes
         // back out unchanged.
         stream.writeInt32(holder.getValue());

   }
}
