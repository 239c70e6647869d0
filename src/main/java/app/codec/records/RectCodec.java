/*
 * Reads and writes a Position as two int32 values in column, row order.
 */
package app.codec.records;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import codec.state.Position;

public final class RectCodec {
   /**
    * Two int32 fields, 8 bytes, stored as column and row.
    */
   public static Position readRect(BinaryReader reader) {
      Position position = new Position();
      position.setColumn(reader.readInt32());
      position.setRow(reader.readInt32());
      return position;
   }

   /**
    * Column is written before row, the order readRect reads them, so a written Position reads back
    * with the same values.
    */
   public static void writeRect(BinaryWriter writer, Position position) {
      writer.writeInt32(position.getColumn());
      writer.writeInt32(position.getRow());
   }
}
