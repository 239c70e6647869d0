package lib.common.internal.codec;

import app.exceptions.ArgumentRangeException;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.model.BaseValue;
import lib.common.model.Cell;
import lib.common.model.DataBlock;
import lib.common.model.TimedValue;

/**
 * Cell layout: capacity, second, first, head point, an optional fourth, third, fifth, tail point, then an
 * optional bitmap.
 */
public class RecordHandler extends BridgeBase {
   @Override
   public void read(BaseValue value, BinaryReader reader, TimedValue header) {
      Cell cell = TypeUtil.cast(value, Cell.class);
      if (cell == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't read object ", ObjectChecks.classOf(value).getName()));
      } else {
         // A record whose length equals 3 plus the high byte of its code carries no bitmap
         boolean withoutBitmap = header.getTimestamp() == 3 + (header.getCode() >> 8);
         // Write mirrors this exact field order, so change both together.
         cell.setCapacity(reader.readUInt16());
         cell.setSecond(reader.readInt16());
         cell.setFirst(reader.readInt16());
         cell.setHead(reader.readSize());
         // Fourth and the bitmap never both appear. For example, code 0x0B00 has high byte 11, so
         // a length of 14 means fourth is present and the bitmap is absent.
         if (withoutBitmap) {
            cell.setFourth(reader.readInt16());
         }

         cell.setThird(reader.readInt16());
         cell.setFifth(reader.readInt16());
         cell.setTail(reader.readSize());
         if (!withoutBitmap) {
            cell.setStream(new DataBlock());
            Bitmap16Codec.readBitmap16(cell.getStream(), reader, false);
         }

      }
   }

   @Override
   public void write(BaseValue value, RecordWriter writer) {
      Cell cell = TypeUtil.cast(value, Cell.class);
      if (cell == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), " don't write object ", ObjectChecks.classOf(value).getName()));
      } else {
         writer.writeUInt16(cell.getCapacity());
         writer.writeShort(cell.getSecond());
         writer.writeShort(cell.getFirst());
         writer.writeCellAddress(cell.getHead());
         // Write picks the layout from whether the stream is null, not from the header. A Cell
         // must have a null stream exactly when it has no bitmap.
         if (cell.getStream() == null) {
            writer.writeShort(cell.getFourth());
         }

         writer.writeShort(cell.getThird());
         writer.writeShort(cell.getFifth());
         writer.writeCellAddress(cell.getTail());
         if (cell.getStream() != null) {
            Bitmap16Codec.writeBitmap16(cell.getStream(), writer);
         }

      }
   }
}
