/*
 * Reads and writes a Marker record: a signed 16-bit length, a padded label of that length, then a
 * location taken from a size value. Reading also collects a flag byte that readPaddedString fills
 * beside the label, and stores it as the mark. Both methods first resolve the given value to a
 * Marker through TypeUtil and throw an ArgumentRangeException naming both classes when that fails.
 */
package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.Marker;
import lib.common.model.TimedValue;

public class FlaggedByteHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader stream, TimedValue streamVersion) {
      Marker holder = TypeUtil.get(value, Marker.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t read object ", ObjectChecks.classOf(value).getName()));

         // The length must be stored before the label is read, because readPaddedString takes its
         // size from holder.getLength().
         holder.setLength(stream.readInt16());
         // receives the flag byte read alongside the string
         byte[] flag = new byte[1];
         holder.setLabel(stream.readPaddedString(holder.getLength(), flag));
         holder.setMark(flag[0]);
         holder.setLocation(stream.readSize().toTimedValue());

   }

   @Override
   public void write(BaseValue value, RecordWriter stream) {
      Marker holder = TypeUtil.get(value, Marker.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t write object ", ObjectChecks.classOf(value).getName()));

         stream.writeShort((short)holder.getLength());
         stream.writeShortString(holder.getLabel());
         stream.writeCellAddress(holder.getLocation().toTimedValue());

   }

}
