/*
 * Reads a 16-byte bounds record into a LayoutTable as four int32 values, taken in left, top,
 * right, bottom order.
 */
package app.codec.records;

import app.dex.io.BinaryReader;
import codec.state.LayoutTable;

public final class HeaderCodec {
   public static LayoutTable readHeaderFields(BinaryReader reader) {
      LayoutTable table = new LayoutTable();
      table.setLeft(reader.readInt32());
      table.setTop(reader.readInt32());
      table.setRight(reader.readInt32());
      table.setBottom(reader.readInt32());
      return table;
   }
}
