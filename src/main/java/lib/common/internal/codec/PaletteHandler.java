/*
 * Reads and writes a RecordHolder palette block that follows the fields handled by
 * SingleSetHandler. Reading lets the parent run first, then checks a fixed 16-bit preamble, reads
 * a 16-bit entry count and fills the palette with that many 32-bit integers. Writing emits the
 * preamble, the length of the current value array and the values themselves.
 */
package lib.common.internal.codec;

import app.codec.exception.StreamException;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.RecordHolder;
import lib.common.model.TimedValue;

public class PaletteHandler extends SingleSetHandler {
   @Override
   public void read(BaseValue value, BinaryReader stream, TimedValue streamVersion) {
      RecordHolder holder = TypeUtil.get(value, RecordHolder.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t read object ", ObjectChecks.classOf(value).getName()));
         super.read(value, stream, streamVersion);
      // the palette block starts with the marker 0x0300
      int preamble = stream.readUInt16();
      // 768 is 0x0300 in decimal; any other value stops the read with a StreamException before the
      // count is taken.
      if(preamble != 768)
         throw new StreamException("Palette start mast be 0x0300");
         int count = stream.readUInt16();
         holder.getPalette().setValues(stream.readInt32Array(count));

   }

   @Override
   public void write(BaseValue value, RecordWriter stream) {
      RecordHolder holder = TypeUtil.get(value, RecordHolder.class);
      if(holder == null)
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don\'t write object ", ObjectChecks.classOf(value).getName()));

         stream.writeShort((short)768);
         // The count comes from the array length, so read can only get it back unchanged when the
         // array holds at most 65535 entries.
         stream.writeUInt16(holder.getPalette().getValues().length);
         stream.writeInt32Array(holder.getPalette().getValues());

   }
}
