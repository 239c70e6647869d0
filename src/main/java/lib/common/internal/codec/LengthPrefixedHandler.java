/*
 * Reads and writes a Sequence record whose core is one unsigned 16-bit number. Reading also looks
 * at the stream version, while writing takes no version at all. Both methods resolve the value to
 * a Sequence through TypeUtil and throw ArgumentRangeException when that fails.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.Sequence;
import lib.common.model.TimedValue;

public class LengthPrefixedHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader stream, TimedValue streamVersion) {
      Sequence holder = TypeUtil.get(value, Sequence.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf((this)).getName(), " don\'t read object ", ObjectChecks.classOf(value).getName()));
         holder.setNumber(stream.readUInt16());

      // versions after 4 carry an extra 16-bit field that is skipped
      if(streamVersion.getTimestamp() > 4L) {
         // The value is read only to move the stream past it, so later fields line up: a version
         // timestamp of 5 takes two 16-bit reads, while 4 takes one.
         stream.readUInt16();
      }

   }

   @Override
   public void write(BaseValue value, RecordWriter stream) {
      Sequence holder = TypeUtil.get(value, Sequence.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf((this)).getName(), " don\'t write object ", ObjectChecks.classOf(value).getName()));
         stream.writeUInt16(holder.getNumber());

   }
}
