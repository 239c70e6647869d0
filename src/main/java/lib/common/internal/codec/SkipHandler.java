/*
 * Reads past the body of a PlainEntry record and discards it, and writes nothing for that record.
 * The amount skipped comes from the header, not from the entry.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.PlainEntry;
import lib.common.model.TimedValue;

public class SkipHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader reader, TimedValue header) {
      if (TypeUtil.cast(value, PlainEntry.class) == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
      } else {
         // A header timestamp of 10 leaves 7 values to read. A timestamp of 3 or less makes this
         // zero or negative, so the check below reads nothing.
         long remaining = header.getTimestamp() - 3L;
         if (remaining > 0L) {
            reader.readUInt16Array(remaining);
         }

      }
   }

   @Override
   public void write(BaseValue value, RecordWriter writer) {
   }
}
